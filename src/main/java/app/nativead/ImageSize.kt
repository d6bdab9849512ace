/*
 * Three fixed image size options: Large, Medium and Small.
 */
package app.nativead

sealed class ImageSize {
    data object Large : ImageSize()
    data object Medium : ImageSize()
    data object Small : ImageSize()
}
