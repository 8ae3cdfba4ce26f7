package ru.garnetix

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.garnetix.model.SimpleItem
import java.io.File

/**
 * Not part of the test set: `mvn test -Dtest=StartApp` starts the app from its launcher against the
 * server stand-in as a new user (no city, no token stored), saves the first screen to
 * target/start.png and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTestBase() {

    override val city: SimpleItem? = null

    @Test
    fun start() {
        val activity = launch()
        val root = activity.window.decorView
        waitUntil("the city list") { server.received().any { it.path().contains("city/list") } }
        Thread.sleep(300)
        idle()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start.png (${root.width}x${root.height}). Texts on the first screen:")
        texts(root).forEach { println("  $it") }
    }
}
