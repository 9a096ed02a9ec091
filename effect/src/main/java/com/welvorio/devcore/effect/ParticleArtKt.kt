/*
 * Turns text or images into Shapes by sampling pixel alpha. textShape renders the string with AWT
 * into an ARGB image sized from the font metrics and passes it to the BufferedImage imageShape,
 * which the File overload also reaches after decoding. Pixels at or above alphaThreshold become
 * points on the XY plane, pixelSize apart, with the image's top row at the highest Y. Output stops
 * at maxPoints, and every points() call returns fresh clones, so rotating or offsetting the result
 * never changes the stored samples.
 */
package com.welvorio.devcore.effect

import java.awt.Color
import java.awt.Font
import java.awt.Graphics
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File

import javax.imageio.ImageIO

import org.bukkit.util.Vector

/** 文字列をピクセル化して、パーティクル図形にする。 */
fun textShape(
    text: String,
    scale: Double = 0.1,
    font: Font = Font("SansSerif", Font.BOLD, 32),
    sampleStep: Int = 2,
    alphaThreshold: Int = 32,
    maxPoints: Int = 5_000,
): Shape {
    require(text.isNotEmpty()) { "text must not be empty" }
    // A 1x1 scratch image exists only to measure the font; its graphics is disposed even when
    // metrics lookup throws.
    val metrics = BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().let { g ->
        try {
            g.font = font
            g.fontMetrics
        } finally {
            g.dispose()
        }
    }
    // Adding 4 gives a 2-pixel margin on each side, matching the draw origin x=2 and baseline 2 +
    // ascent.
    val width = maxOf(1, metrics.stringWidth(text) + 4)
    val height = maxOf(1, metrics.height + 4)
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).apply {
        createGraphics().use { g ->
            g.font = font
            g.color = Color.WHITE
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            g.drawString(text, 2, 2 + g.fontMetrics.ascent)
        }
    }
    // Passing the image's own width gives one sample per pixel column; scale becomes the point
    // spacing.
    return imageShape(image, image.width, scale, sampleStep, alphaThreshold, maxPoints)
}

/** 画像をワールド上のパーティクル図形に変換する。 */
fun imageShape(
    file: File,
    width: Int = 20,
    pixelSize: Double = 0.1,
    sampleStep: Int = 1,
    alphaThreshold: Int = 32,
    maxPoints: Int = 5_000,
): Shape {
    // ImageIO.read returns null for formats it cannot decode; this turns that into an
    // IllegalArgumentException.
    val image = requireNotNull(ImageIO.read(file)) { "Unsupported image: $file" }
    return imageShape(image, width, pixelSize, sampleStep, alphaThreshold, maxPoints)
}

/** 画像をワールド上のパーティクル図形に変換する。透明部分は描画しない。 */
fun imageShape(
    image: BufferedImage,
    width: Int = image.width,
    pixelSize: Double = 0.1,
    sampleStep: Int = 1,
    alphaThreshold: Int = 32,
    maxPoints: Int = 5_000,
): Shape {
    require(width > 0 && pixelSize > 0.0 && sampleStep > 0 && maxPoints > 0) {
        "dimensions, sampling and limit must be positive"
    }
    require(alphaThreshold in 0..255) { "alphaThreshold must be between 0 and 255" }
    // Keeps the aspect ratio: a 100x50 image at width 20 gives height 10, and the result is never
    // below 1.
    val height = maxOf(1, (image.height.toDouble() * width / image.width).toInt())
    val sampled = ArrayList<Vector>(minOf(maxPoints, width * height))
    for (y in 0 until height step sampleStep) {
        for (x in 0 until width step sampleStep) {
            // Nearest-neighbour mapping: with image width 100 and width 20, x=19 reads source
            // column 95.
            val sourceX = x * image.width / width
            val sourceY = y * image.height / height
            // Shifting the ARGB int right by 24 leaves the alpha byte, 0..255.
            val alpha = image.getRGB(sourceX, sourceY) ushr 24
            if (alpha >= alphaThreshold) {
                // Y is flipped so that the image's top row is highest: with height 10, y=0 lands
                // at 9 * pixelSize.
                sampled.add(Vector(x * pixelSize, (height - 1 - y) * pixelSize, 0.0))
                // Rows are scanned from the top, so once the limit is hit the lower part of the
                // image is dropped.
                if (sampled.size == maxPoints) return Shape { sampled.map(Vector::clone) }
            }
        }
    }
    return Shape { sampled.map(Vector::clone) }
}

/** [block] の実行後に必ず Graphics を破棄する。 */
private inline fun <T : Graphics> T.use(block: (T) -> Unit) {
    try {
        // Graphics is disposed in finally, even if the drawing block throws.
        block(this)
    } finally {
        dispose()
    }
}
