/*
 * Pins down how FilterEffect turns a command template and its current intensity into the string
 * getCommand returns. Adjustable effects format the intensity into the template and can reset it.
 * Fixed presets return the template unchanged. Face effects produce nothing until an image path is
 * set. The shared FilterPresets entries are mutable static objects, so a test that changes one
 * restores it afterwards.
 */
package com.TelvaNix.FiltoCamFilterPhoto.filters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FilterEffectTest {

    @Test
    public void adjustableEffectsFormatTheIntensityWithADotAndResetToTheDefault() {
        // The test later resets intensity to 0f, so one of the constructor's numeric arguments
        // acts as the default.
        FilterEffect sharp = new FilterEffect(0, "Filters", "Sharp", "@adjust sharpen %f 1", 0, 0, 10);
        sharp.intensity = 2.5f;
        assertEquals(String.format("@adjust sharpen %f 1", 2.5f), sharp.getCommand());
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as its decimal separator; the command must still read
        // 2.500000, so getCommand cannot depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("@adjust sharpen 2.500000 1", sharp.getCommand());
        } finally {
            Locale.setDefault(locale);
        }
        sharp.resetIntensity();
        assertEquals(0f, sharp.intensity, 0);
    }

    @Test
    public void vignetteStartsAtOneOnlyAtTheDefaultIntensity() {
        // The template uses indexed %1$f and %2$f slots. At the default intensity of 1 both slots
        // print 1.0; at 0.5 the test expects the first slot to be 0.3 and the second 0.5.
        FilterEffect vignette = new FilterEffect(0, "Filters", "Vignette", "@vignette %1$f %2$f", 1, 0.3f, 1);
        assertEquals(String.format("@vignette %f %f", 1.0f, 1.0f), vignette.getCommand());
        vignette.intensity = 0.5f;
        assertEquals(String.format("@vignette %f %f", 0.3f, 0.5f), vignette.getCommand());
    }

    @Test
    public void fixedPresetsKeepTheirCommandAndFaceEffectsWaitForAnImage() {
        FilterEffect preset = new FilterEffect(0, "Glow", "GLW", "@adjust lut a.jpg %f", false);
        preset.intensity = 1f;
        // Even with an intensity set, the fixed preset returns its template verbatim, %f and all.
        assertEquals("@adjust lut a.jpg %f", preset.getCommand());

        FilterEffect face = new FilterEffect(0, "Filters", "Face", true);
        // A face effect yields an empty command until setFaceImage gives it a path, and an empty
        // path empties it again.
        assertEquals("", face.getCommand());
        face.setFaceImage("/face.png");
        assertEquals("@beautify face 1 480 640 /face.png", face.getCommand());
        face.setFaceImage("");
        assertEquals("", face.getCommand());
        // A face image set on a non-face preset leaves its command unchanged.
        preset.setFaceImage("/face.png");
        assertEquals("@adjust lut a.jpg %f", preset.getCommand());
    }

    @Test
    public void sharedPresetEntriesKeepWhatWasSetOnThem() {
        // adjustments is a shared static array, so the change is visible through the array, and
        // resetIntensity stops it leaking into later tests in the same JVM.
        FilterEffect brightness = FilterPresets.adjustments[9];
        brightness.intensity = 0.25f;
        assertEquals(String.format("@adjust brightness %f", 0.25f), FilterPresets.adjustments[9].getCommand());
        brightness.resetIntensity();
    }
}
