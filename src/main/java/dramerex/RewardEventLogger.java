/*
 * Reports reward events for an ad. grantReward and notifyRewardStatus each build their data on the
 * calling thread and launch a coroutine in the shared scope to do the reporting. Both return
 * VoidResult at once without waiting. Neither sends anything without an app instance id from
 * analytics.
 */
package dramerex;

import android.os.Bundle;

import app.core.AdRequestParams;
import app.core.CoroutineLauncher;
import app.core.EmptyContext;
import app.core.GrantedReward;
import app.core.RewardListener;
import app.core.RewardStatusListener;
import app.core.SuspendCallback;
import app.core.SysFs;
import app.core.TaskHolder;
import app.core.ValuePair;
import app.core.VoidResult;
import app.core.WrappedBlock;

public final class RewardEventLogger implements RewardListener, RewardStatusListener {
    public final AdRequestParams analytics;
    public final AdConfiguration adState;
    public final TaskHolder scope;
    public final AppParamProvider sessionStore;

    public RewardEventLogger(AdRequestParams adRequestParams, AppParamProvider appParamProvider, AdConfiguration adConfiguration, TaskHolder taskHolder) {
        adRequestParams.getClass();
        appParamProvider.getClass();
        adConfiguration.getClass();
        taskHolder.getClass();
        this.analytics = adRequestParams;
        this.sessionStore = appParamProvider;
        this.adState = adConfiguration;
        this.scope = taskHolder;
    }

    @Override
    public final VoidResult grantReward(GrantedReward reward, SuspendCallback continuation) {
        String str;
        // The event id comes from the session's "generateEventId" parameter; without it, no reward
        // event is sent.
        Object value = this.sessionStore.getParam("generateEventId");
        if (value != null) {
            str = value.toString();
        } else {
            str = null;
        }
        VoidResult result = VoidResult.INSTANCE;
        if (str != null) {
            String instanceId = this.analytics.getInstanceId();
            if (instanceId != null) {
                // For a reward of type coins worth 10, the bundle holds _ai set to the instance
                // id, reward_type set to coins and reward_value set to 10.
                ValuePair[] pairs = new ValuePair[3];
                pairs[0] = new ValuePair("_ai", instanceId);
                String type = reward.getType();
                pairs[1] = new ValuePair("reward_type", type);
                int amount = reward.getAmount();
                pairs[2] = new ValuePair("reward_value", new Integer(amount));
                Bundle rewardBundle = SysFs.toBundle(pairs);
                // The reward bundle goes into the ad configuration's own analyticsParameters under
                // _ar. It stays there for later readers of that bundle, and the next grant
                // overwrites it.
                Bundle parameters = this.adState.analyticsParameters;
                parameters.putBundle("_ar", rewardBundle);
                AdsCoroutine adsCoroutine = new AdsCoroutine(this, parameters, str, null, 24);
                TaskHolder taskHolder = this.scope;
                taskHolder.getClass();
                CoroutineLauncher.launch(taskHolder, EmptyContext.INSTANCE, null, new WrappedBlock(adsCoroutine, null), 2);
                return result;
            }
        }
        return result;
    }

    @Override
    public final Object notifyRewardStatus(boolean z, SuspendCallback continuation) {
        // Skipped entirely when no instance id is available.
        String instanceId = this.analytics.getInstanceId();
        VoidResult unit = VoidResult.INSTANCE;
        if (instanceId == null) {
            return unit;
        }
        RewardStatusTask rewardStatusTask = new RewardStatusTask(this, instanceId, z, null);
        TaskHolder taskHolder = this.scope;
        taskHolder.getClass();
        CoroutineLauncher.launch(taskHolder, EmptyContext.INSTANCE, null, new WrappedBlock(rewardStatusTask, null), 2);
        return unit;
    }
}
