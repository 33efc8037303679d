/*
 * Loads two sound effects into one SoundPool when constructed and plays them later by the IDs that
 * load returned. The pool is owned by this object and must be released by the caller through
 * releaseSoundPool.
 */
package ro.telnera.inventory.utils

import android.content.Context
import android.media.SoundPool
import ro.telnera.inventory.R

class SoundHelper(context: Context) {

    val soundPool: SoundPool
    var scanBarcodeBeep: Int = 0
    var productNotFoundSound: Int = 0

    companion object {
        /**
         * These companion values are shared by every instance, so changing one changes every later
         * playSound call. A loop value of 0 plays the sound once.
         */
        var LEFT_VOLUME_VALUE = 1.0f
        var RIGHT_VOLUME_VALUE = 1.0f
        var MUSIC_LOOP = 0
        var PLAY_RATE = 1.0f
        var SOUND_PLAY_PRIORITY = 0
    }

    init {
        // At most five sounds can play at the same time.
        soundPool = SoundPool.Builder().setMaxStreams(5).build()
        // SoundPool loads asynchronously, so playing this ID before loading finishes may produce
        // no sound.
        scanBarcodeBeep = soundPool.load(context, R.raw.barcode_scanner_beep, 2)
        productNotFoundSound = soundPool.load(context, R.raw.product_not_found, 2)
    }

    fun playSound(sound: Int) {
        soundPool.play(
            sound, LEFT_VOLUME_VALUE, RIGHT_VOLUME_VALUE,
            SOUND_PLAY_PRIORITY, MUSIC_LOOP, PLAY_RATE
        )
    }

    /**
     * Play a sound at the given volume on both channels.
     * 
     * @param sound The loaded sound ID to play
     * @param volume The volume level (0.0f to 1.0f)
     */
    fun playSoundWithVolume(sound: Int, volume: Float) {
        soundPool.play(
            sound, volume, volume,
            SOUND_PLAY_PRIORITY, MUSIC_LOOP, PLAY_RATE
        )
    }

    fun releaseSoundPool() {
        // After release the pool cannot play, so this instance should not be used again.
        soundPool.release()
    }
}
