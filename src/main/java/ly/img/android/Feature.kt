/*
 * Names the features that settings can check with hasFeature; BRUSH is the only one.
 */
package ly.img.android

enum class Feature {
    BRUSH
}
