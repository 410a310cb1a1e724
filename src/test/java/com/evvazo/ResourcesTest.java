/*
 * Robolectric tests check the app's manifest attributes, generated resource ids and themes against
 * the test Application's Resources. Every test reads through the shared res field. The attr helper
 * applies a style to a fresh theme and returns the resource id that an attribute resolves to, so
 * theme checks compare ids rather than values.
 */
package com.evvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void appStartsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.evvazo", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdOfRResolvesToItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        // The fields of R's nested classes are static, so getInt(null) reads each id without an
        // instance.
        int id = field.getInt(null);
        String name = type.getSimpleName() + "/" + field.getName();
        // R field names use underscores where resource entry names may use dots, so dots are
        // replaced before comparing; the entry Theme.App.SplashScreen, for example, must match the
        // field Theme_App_SplashScreen.
        assertEquals(name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
        switch (type.getSimpleName()) {
          case "string": assertTrue(name, !res.getString(id).isEmpty()); break;
          // These integer, color and raw cases only require that the lookup does not throw, and
          // the raw stream is closed at once.
          case "integer": res.getInteger(id); break;
          case "color": res.getColor(id, null); break;
          case "raw": res.openRawResource(id).close(); break;
          // Each style in R must resolve colorPrimary to the app's own colorPrimary colour.
          case "style": assertEquals(name, R.color.colorPrimary, attr(id, android.R.attr.colorPrimary)); break;
          // Any type not named in the cases above is expected to load as a drawable.
          default: assertNotNull(name, res.getDrawable(id, null));
        }
      }
    }
  }

  @Test
  public void themesCarryTheirResourcesAndDevServerIsThisMachine() {
    assertEquals(R.color.colorPrimaryDark, attr(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material, attr(R.style.AppTheme, android.R.attr.editTextBackground));
    int splash = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background, attr(splash, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo, attr(splash, android.R.attr.windowSplashScreenAnimatedIcon));
    assertEquals(R.drawable.rn_edit_text_material, attr(splash, android.R.attr.editTextBackground));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  /** The id of the resource that attribute attr names in a theme of style. */
  private int attr(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    // Passing true lets the style overwrite attributes the theme already holds.
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    // Passing true follows references, so resourceId is the final resource; the assertion fails
    // when the theme does not set the attribute.
    assertTrue(theme.resolveAttribute(attr, value, true));
    return value.resourceId;
  }
}
