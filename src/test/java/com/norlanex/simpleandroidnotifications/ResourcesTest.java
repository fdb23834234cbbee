/*
 * Checks under Robolectric that the generated resource classes, the manifest and the themes agree
 * with the resources that are actually packaged, all through one application context. One test
 * walks every nested type of each R class by reflection and resolves each id back to its type and
 * entry name. The others check the manifest's application entries, the window flags of three
 * themes, and that each R class's AdsAttrs styleable reads the same attribute set.
 */
package com.norlanex.simpleandroidnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/**
	 * Every class listed here must also declare an AdsAttrs styleable, since the last test looks
	 * it up in each one.
	 */
	private static final Class<?>[] R_CLASSES = { R.class, com.norsarix.forandroid.R.class,
			com.google.android.gms.gass.R.class };

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void everyIdResolvesToItsResource() throws Exception {
		Resources res = context.getResources();
		for (Class<?> r : R_CLASSES) {
			for (Class<?> type : r.getClasses()) {
				// Styleable fields hold int arrays and index offsets rather than resource ids, so
				// reading them with getInt would fail.
				if (type.getSimpleName().equals("styleable")) {
					continue;
				}
				for (Field field : type.getFields()) {
					int id = field.getInt(null);
					String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
					assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
					// Generated field names use underscores where entry names use dots, so an
					// entry "Theme.IAPTheme" is compared as "Theme_IAPTheme".
					assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
					switch (type.getSimpleName()) {
					case "drawable":
						assertNotNull(where, res.getDrawable(id, null));
						break;
					case "string":
						assertFalse(where, res.getString(id).isEmpty());
						break;
					case "integer":
						// The value is not checked; the lookup only has to succeed without
						// throwing.
						res.getInteger(id);
						break;
					}
				}
			}
		}
	}

	@Test
	public void manifestNamesTheAppIdentityThemeAndGmsVersion() throws Exception {
		ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		assertEquals(R.drawable.app_icon, app.icon);
		assertEquals(R.drawable.app_banner, app.banner);
		assertEquals(R.string.app_name, app.labelRes);
		assertEquals(R.style.UnityThemeSelector, app.theme);
		// The integer resource is read rather than written as a literal, so the test keeps
		// matching when the resource value changes.
		assertEquals(context.getResources().getInteger(R.integer.google_play_services_version),
				app.metaData.getInt("com.google.android.gms.version"));
	}

	@Test
	public void themesGiveTheirWindowAttributes() {
		assertWindow(R.style.UnityThemeSelector, true, true, false);
		assertWindow(R.style.UnityThemeSelector_Translucent, true, true, true);
		assertWindow(R.style.Theme_IAPTheme, false, true, true);
	}

	private void assertWindow(int style, boolean fullscreen, boolean noTitle, boolean translucent) {
		// sorted by id, as obtainStyledAttributes wants them
		int[] window = { android.R.attr.windowNoTitle, android.R.attr.windowIsTranslucent,
				android.R.attr.windowFullscreen };
		// Wrapping the context applies the style as the theme, so each attribute resolves from
		// that style, and an attribute it leaves unset reads as false.
		TypedArray a = new ContextThemeWrapper(context, style).obtainStyledAttributes(window);
		String name = context.getResources().getResourceEntryName(style);
		// Indices follow the array order (noTitle, translucent, fullscreen), which differs from
		// the parameter order.
		assertEquals(name, noTitle, a.getBoolean(0, false));
		assertEquals(name, translucent, a.getBoolean(1, false));
		assertEquals(name, fullscreen, a.getBoolean(2, false));
		a.recycle();
	}

	@Test
	public void adsAttrsReadTheirValuesFromAnAttributeSet() throws Exception {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adSize, "BANNER")
				.addAttribute(R.attr.adSizes, "BANNER,LARGE_BANNER").addAttribute(R.attr.adUnitId, "unit/1").build();
		for (Class<?> r : R_CLASSES) {
			Class<?> styleable = Class.forName(r.getName() + "$styleable");
			// Each R class is a different type, so the styleable array and its index fields are
			// fetched by name; each index gives a position in that array.
			TypedArray a = context.obtainStyledAttributes(attrs, (int[]) styleable.getField("AdsAttrs").get(null));
			assertEquals(r.getName(), "BANNER", a.getString(styleable.getField("AdsAttrs_adSize").getInt(null)));
			assertEquals(r.getName(), "BANNER,LARGE_BANNER",
					a.getString(styleable.getField("AdsAttrs_adSizes").getInt(null)));
			assertEquals(r.getName(), "unit/1", a.getString(styleable.getField("AdsAttrs_adUnitId").getInt(null)));
			a.recycle();
		}
	}
}
