/*
 * One class answers five callback interfaces, so a single instance type, picked by id, can be
 * handed to Play services tasks, Play Billing and the view system. Only two callbacks act: product
 * details fill AppSettings.productDetails, and window insets become view padding. The rest ignore
 * their input.
 */
package callbacks;

import android.view.View;
import android.view.WindowInsets;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

import settings.AppSettings;

/**
 * Callbacks that need no owner; the id picks the job. 13 and 14 continue the remote-config
 * chains, 16 and 17 take product details, 18 keeps a view clear of the system bars, 19 ends the
 * review flow and 20 takes a consume response.
 */
public final class IdCallback implements SuccessContinuation, ProductDetailsResponseListener,
        View.OnApplyWindowInsetsListener, OnCompleteListener, ConsumeResponseListener {
    public final int id;

    public IdCallback(int id) {
        this.id = id;
    }

    /** 13: the defaults are stored; 14: the fetch ended. Either way the chain goes on. */
    @Override
    public final Task then(Object result) {
        // Returns an already completed task with a null result, so the next continuation in the
        // chain runs at once; the incoming result is never looked at.
        return Tasks.forResult(null);
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List list) {
        // Response code 0 is BillingResponseCode.OK.
        if (result.getResponseCode() != 0 || list == null) return;
        // Entries are keyed by product id, so a later response for the same product replaces the
        // earlier details; a failed response leaves the map as it was.
        for (Object item : list) {
            ProductDetails details = (ProductDetails) item;
            AppSettings.productDetails.put(details.getProductId(), details);
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The padding replaces whatever padding the view had. For example, a 24 px status bar
        // becomes a 24 px top padding.
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The insets are returned as given, not consumed.
        return insets;
    }

    /** The review flow gives no result to act on, whether the user reviewed or not. */
    @Override
    public final void onComplete(Task task) {
    }

    /** Subscriptions stay owned whatever the consume answer is, so nothing changes here. */
    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
    }
}
