/*
 * Checks device quirk objects against model strings: which models each pattern accepts, whatever
 * the letter case, and the focus, frame-delay, surface-texture and flashlight answers it gives.
 * Some patterns accept model names with suffixes, while the exact ones reject any extra character.
 */
package com.belritra.datacapture.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;
import org.junit.Test;

/**
 * Each device quirk answers for the models its pattern names, whatever the case of the model.
 */
public class DeviceQuirksTest {

    @Test
    public void galaxyA52NeedsAutoFocusAndAFrameDelay() {
        DeviceQuirks quirks = Sm525Quirks.INSTANCE;
        // The suffixed upper-case model and a lower-case neighbouring number both match, but the
        // third model does not, so the pattern is narrower than the prefix all three share.
        assertTrue(quirks.appliesTo("SM-A525F/DS"));
        assertTrue(quirks.appliesTo("sm-a526u1"));
        assertFalse(quirks.appliesTo("SM-A528B"));
        assertTrue(quirks.supportsAutoFocus());
        assertEquals(NativeFocusStrategy.AUTO, quirks.getFocusStrategy());
        assertTrue(quirks.requiresFrameDelay());
        assertFalse(quirks.usesSurfaceTexture());
        assertTrue(quirks.hasFlashlight());
    }

    @Test
    public void zebraTc22HasNoFlashlight() {
        assertTrue(Tc22Quirks.INSTANCE.appliesTo("TC22"));
        assertTrue(Tc22Quirks.INSTANCE.appliesTo("tc22-hc"));
        assertFalse(Tc22Quirks.INSTANCE.appliesTo("TC27"));
        assertFalse(Tc22Quirks.INSTANCE.hasFlashlight());
        // A null focus strategy is an expected answer, so callers of getFocusStrategy have to
        // handle null.
        assertNull(Tc22Quirks.INSTANCE.getFocusStrategy());
    }

    @Test
    public void exactPatternsMatchOnlyTheirModel() {
        assertTrue(S31Quirks.INSTANCE.appliesTo("S31"));
        // One character more than the exact pattern is enough to reject the model.
        assertFalse(S31Quirks.INSTANCE.appliesTo("S310"));
        assertTrue(S31Quirks.INSTANCE.usesSurfaceTexture());
        assertTrue(Tc52Quirks.INSTANCE.appliesTo("TC52ax"));
        assertEquals(NativeFocusStrategy.FORCE_RETRIGGER, Tc52Quirks.INSTANCE.getFocusStrategy());
        // A null model gives false rather than an exception.
        assertFalse(Sm536bQuirks.INSTANCE.appliesTo(null));
    }
}
