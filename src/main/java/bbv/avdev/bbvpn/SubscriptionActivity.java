/*
 * Offers two plans and returns the chosen one to the caller as planType in a "SUBSCRIPTION"
 * result, finishing at once.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The two plans: monthly is planType 1 ("01bbvpn_m"), yearly planType 2 ("01bbvpn_y"). */
public class SubscriptionActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        findViewById(R.id.plan_monthly).setOnClickListener(this);
        findViewById(R.id.plan_yearly).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the yearly button yields 2; any other clicked view counts as monthly.
        int planType = view.getId() == R.id.plan_yearly ? 2 : 1;
        // This is the only setResult here, so leaving with back gives the caller RESULT_CANCELED
        // with no data.
        setResult(RESULT_OK, new Intent().putExtra("RESULT", "SUBSCRIPTION").putExtra("planType", planType));
        finish();
    }
}
