/*
 * Runs the app's heartbeat. requestHeartbeat asks the TimeProvider base for a time result, and
 * only when that arrives does it send a keep-alive through UserApi. Each outcome goes out as an
 * in-process broadcast on a single keep-receiver action: a "parent" extra on success or an "error"
 * extra holding "code:message" on failure. After a received Parent, sendUserDay also sends the
 * user's day count and package name as a system-wide ordered broadcast.
 */
package app.tv.ui;

import android.content.Context;
import android.content.Intent;

import app.net.ErrorMapper.ApiException;
import app.net.NetworkSubscriber;
import app.net.UserApi;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.callback.TimeProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;

import retrofit2.Response;

public class KeepAliveTask extends TimeProvider {

   /**
    * With no logged-in user the day is "0"; otherwise it is read from the first entry of the
    * user's data list.
    */
   public static void sendUserDay(){
        Context mContext = TVApplication.getInstance();
        UserBean user = TVApplication.getUserBean();
        Logger.log("userData=" + user);
        String userDay = null;
        if (user == null) {
            userDay = "0";
        } else {
            userDay = user.getUserData().get(0).getUserDay();
        }
        Intent intent = new Intent();
        intent.putExtra("day", userDay);
        intent.putExtra("packageName", mContext.getPackageName());
        intent.setAction("com.pelsatro.main.update.receiver");
        // Unlike the local broadcasts below, this one leaves the process; receivers get it one at
        // a time in priority order, and the null permission means no permission is required to
        // receive it.
        mContext.sendOrderedBroadcast(intent, null);
   }

    public void requestHeartbeat() {
        requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse result) {
                sendHeartbeat(result);
            }
        });
    }

    private void sendHeartbeat(DataResponse result) {
        UserApi.keepAlive(result, new NetworkSubscriber<Response<Parent>>() {

            @Override
            public void handleError(ApiException e) {
                // An API error is both broadcast to local receivers and reported as a statistics
                // event with "-1".
                KeepAliveTask.this.broadcastError(e.code + ":" + e.message);
                TVApplication.getInstance().onStatEvent("-1", "" + e.code, e.message);
            }

            @Override
            public void onNext(Response<Parent> ret) {
                Parent parent = ret.body();
                // A missing body, as when the HTTP call itself did not succeed, is broadcast as
                // "httpCode:message", and the Parent and user-day broadcasts are skipped.
                if (parent == null) {
                    KeepAliveTask.this.broadcastError(ret.code() + ":" + ret.message());
                    return;
                }
                // Any application code other than 2000 is reported, but the Parent is still
                // broadcast and the user day still sent.
                if (parent.getCode() != 2000) {
                    TVApplication.getInstance().onStatEvent(parent.getCode()+","+parent.getDataCode(), ""+ret.code(), "");
                }
                KeepAliveTask.this.onParentReceived(ret.body());
            }

        });
    }

    @Override
    public void requestTime(TimeListener listener) {
        super.requestTime(listener);
    }

    private void broadcastParent(Parent parent) {
        Intent intent = new Intent();
        // This compiles only because Parent matches a Parcelable or Serializable putExtra
        // overload.
        intent.putExtra("parent", parent);
        intent.setAction("com.pelsatro.keep.receiver");
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    public void onParentReceived(Parent parent) {
        Logger.log("心跳：" + parent);
        // The Parent broadcast goes out before the user-day broadcast.
        broadcastParent(parent);
        sendUserDay();
    }
    public void broadcastError(String msg){
        Intent intent = new Intent();
        intent.putExtra("error", msg);
        intent.setAction("com.pelsatro.keep.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

}
