// Stand-in for the platform bitmap type the maker's core library names android.graphics.ImageBitmap.
package android.graphics

interface ImageBitmap
