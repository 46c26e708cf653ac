/*
 * Base Rx subscriber for network calls that turns every error into an ErrorMapper.ApiException and
 * passes it to the subclass's handleError. Each error is first logged and reported to Umeng
 * analytics. On start it checks connectivity against the application context. When there is no
 * network, it shows a toast and unsubscribes.
 */
package app.net;

import android.content.Context;
import android.widget.Toast;

import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;

import com.pelsatro.goddess.publics.TVApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import rx.Subscriber;

public abstract class NetworkSubscriber<T> extends Subscriber<T> {

    /**
     * Application context, so the subscriber holds no reference to an Activity.
     */
    private Context context;

    public NetworkSubscriber() {
        context = TVApplication.getInstance();
    }

    /**
     * Receives every error already mapped to a code and message; subclasses decide how to present
     * it.
     */
    public abstract void handleError(ErrorMapper.ApiException e);

    @Override
    public void onCompleted() {
        Logger.debug("MySubscriber.onComplete()");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("MySubscriber.throwable =" + e);
        MobclickAgent.reportError(context, e);
        // Exceptions go through the full type mapping in ErrorMapper; other Throwables such as
        // Errors only get a code parsed from their message, 100 when it has no digits.
        if (e instanceof Exception) {
            handleError(ErrorMapper.toApiException(e));
        } else {
            Logger.error("status code:" + parseStatusCode(e.getMessage()));
            handleError(new ErrorMapper.ApiException(e, parseStatusCode(e.getMessage())));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络情况", Toast.LENGTH_SHORT).show();
            // Guarded so that a subscriber that is already unsubscribed is not unsubscribed again.
            if (!isUnsubscribed()) {
                unsubscribe();
            }
        }
    }

    /**
     * Extracts the digits of a message as a status code, 100 when there are none.
     */
    private int parseStatusCode(String s) {
        // Same digit extraction as ErrorMapper: "code 5 at 12" yields 512.
        if (s == null) {
            return 100;
        }
        String ovNumber = Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim();
        if (ovNumber.equals("")) {
            return 100;
        } else {
            try {
                return Integer.valueOf(ovNumber);
            } catch (NumberFormatException ex) {
                // too many digits for an int
                return 100;
            }
        }
    }
}
