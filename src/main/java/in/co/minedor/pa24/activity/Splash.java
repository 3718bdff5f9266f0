/*
 * Forwards straight to Login and finishes, so Back from Login does not come here.
 */
package in.co.minedor.pa24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A zero-length sleep, so no delay is seen.
            Thread.sleep(0L);
        } catch (InterruptedException e) {
        }

        startActivity(new Intent(this, Login.class));
        finish();
    }
}
