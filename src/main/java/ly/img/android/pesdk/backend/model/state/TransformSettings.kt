/*
 * Declares transform settings with no values beyond the ImglySettings base.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class TransformSettings : ImglySettings()
