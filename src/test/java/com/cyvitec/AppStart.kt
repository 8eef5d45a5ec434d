/*
 * Runs one start-up walk as a test on a landscape 1280×800 dp mdpi screen. It uses Robolectric's
 * native graphics, so drawing the decor view fills real pixels for the PNG, and it does not call
 * AppDriver.logIn.
 */
package com.cyvitec

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts the stand-in server, launches the app from its launcher
 * activity, follows it to the screen it reaches, prints what that screen shows and saves a PNG of
 * it to app/target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AppStart {
    @Test
    fun start() {
        val server = AppDriver.startServer()
        AppDriver.grantPermissionsAndDevice()
        var screen = AppDriver.launch()
        println("Started ${screen.javaClass.simpleName}")
        // The walk goes on while the current screen finishes within waitFor's 15 s and the app has
        // asked for a next screen; a screen that stays open, or a finish with nothing started,
        // ends the walk on that screen.
        while (AppDriver.waitFor { screen.isFinishing }) {
            screen = AppDriver.nextScreen() ?: break
            println("Opened ${screen.javaClass.simpleName}")
        }
        AppDriver.idle(1000)
        println("The screen ${screen.javaClass.simpleName} shows:")
        AppDriver.screenText(screen).forEach { println("  $it") }
        // A relative path, so the file lands under the working directory of the test run.
        val png = File("target/screen.png")
        AppDriver.screenshot(screen, png)
        println("Screenshot: ${png.absolutePath}")
        AppDriver.stopServer(server)
    }
}
