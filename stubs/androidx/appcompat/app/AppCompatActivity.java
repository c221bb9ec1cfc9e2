// Stand-in for AndroidX AppCompat's AppCompatActivity (the AppCompat library is not served here):
// a plain Activity, which is all the project uses of it.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
