package ly.img.android.pesdk.backend.brush.models

import ly.img.android.pesdk.backend.model.state.manager.Revertible
import java.io.Serializable
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The painted strokes; its saved state is a copy of the chunk list.
 */
class Painting : Revertible, Serializable {
    val paintChunks = PaintChunkList()

    /**
     * Copies under the list's lock, so the list can't change while it is being copied.
     */
    override fun createSavedState() = paintChunks.withLock { ArrayList(paintChunks) }

    /**
     * Clears and refills under the lock, so a drawing pass never iterates a half-restored list.
     */
    override fun revertState(savedState: Any) = paintChunks.withLock {
        paintChunks.clear()
        paintChunks.addAll(savedState as List<PaintChunk>)
        // Makes the lambda return Unit; otherwise addAll's Boolean would be the function's return
        // type.
        Unit
    }
}

/**
 * Locked while a drawing thread reads it.
 */
class PaintChunkList : ArrayList<PaintChunk>(), Lock by ReentrantLock()
