package core.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The screen in front is kept for ActivityLauncher.launch, which is
 * given no activity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLauncher.front = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityLauncher.front == this) {
            ActivityLauncher.front = null;
        }
    }
}
