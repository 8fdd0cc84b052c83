// Stand-in for AndroidX Fragment's DialogFragment: the framework DialogFragment under that name,
// shown with AppCompatActivity.getSupportFragmentManager() (the framework fragment manager).
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
