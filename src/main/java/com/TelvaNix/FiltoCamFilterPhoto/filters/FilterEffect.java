/*
 * Holds one filter entry: its icon, category, label and a command template, which it turns into a
 * command string for the filter engine. Adjustable entries fill the template with the current
 * intensity. Face entries build their command from image paths passed in later through
 * setFaceImage.
 */
package com.TelvaNix.FiltoCamFilterPhoto.filters;

import android.text.TextUtils;

import java.util.Locale;

public class FilterEffect {

	public int iconRes;
	public String category;
	public String label;
	private String command;
	public float intensity;
	public float defaultValue;
	public float minValue;
	public float maxValue;
	public boolean faceEffect;

	public boolean visible = true;

	/**
	 * Intensity starts at the default, and resetIntensity returns it there.
	 */
	public FilterEffect(int iconRes, String category, String label,
						String command, float defaultValue, float minValue,
						float maxValue) {
		this.iconRes = iconRes;
		this.category = category;
		this.command = command;
		this.defaultValue = defaultValue;
		this.intensity = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label;
	}

	/**
	 * An all-zero range marks a fixed preset, so getCommand returns its command unformatted.
	 */
	public FilterEffect(int iconRes, String category, String label,
						String command, boolean visible) {
		this(iconRes, category, label, command, 0.0f, 0.0f, 0.0f);
		this.visible = visible;
	}

	public FilterEffect(int iconRes, String category, String label,
						boolean faceEffect) {
		// A face entry starts with a null command, so getCommand returns an empty string until
		// setFaceImage supplies paths.
		this(iconRes, category, label, null, 1.0f, 0.0f, 1.0f);
		this.faceEffect = faceEffect;
	}

	public void resetIntensity() {
		this.intensity = defaultValue;
	}

	public String getCategory() {
		return category;
	}

	public String getCommand() {
		if (command == null) {
			return "";
		}
		// Face commands carry no placeholders, so they skip formatting.
		if (faceEffect) {
			return command;
		}
		// Adjustable effects have a range; fixed presets use the command as is
		// Numbers are written with a dot in every locale, as the filter engine reads them.
		if (defaultValue != 0.0f || minValue != 0.0f || maxValue != 0.0f) {
			if (command.contains("vignette")) {
				// Vignette takes two values: the start radius and the intensity
				if (intensity == defaultValue) {
					return String.format(Locale.US, command, 1.0f, intensity);
				} else {
					return String.format(Locale.US, command, 0.3f, intensity);
				}
			}
			return String.format(Locale.US, command, intensity);
		}
		return command;
	}

	public void setFaceImage(String imgPaths) {
		if (faceEffect) {
			// Null or empty paths are stored as they are, without the beautify prefix.
			command = TextUtils.isEmpty(imgPaths) ? imgPaths
					: ("@beautify face 1 480 640 " + imgPaths);
		}
	}
}
