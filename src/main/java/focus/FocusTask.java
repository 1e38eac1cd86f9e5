/*
 * Runs one of several zero-argument actions on a bound receiver, chosen by variant. Each case
 * casts receiver to the type it needs, so a task built with a receiver of the wrong type fails
 * with ClassCastException when invoked. Variant 0 is the focus invalidation pass: it drains a
 * FocusInvalidationQueue's properties, event and target sets in that order, because each stage
 * feeds the next. It then calls the queue's invalidator and checks that nothing is left over. The
 * other variants act on a focus owner, view holder, view, activity, VPN view model, VPN service
 * bridge or work queue.
 */
package focus;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import androidx.lifecycle.ViewModelKt;

import kotlin.Result.Failure;
import kotlin.Unit;

import app.vpn.IHtVpnControl;
import app.vpn.VpnServiceBridge;

import compat.Api29Impl;
import androidx.core.view.contentcapture.ContentCaptureSessionCompat;
import androidx.core.view.ViewCompat;

import collection.MutableScatterSet;

import tabs.ColorSchemeParams;

import tabs.Api34Impl;

import dispatch.WorkQueue;

import errors.InlineClassHelperKt;

import androidx.browser.customtabs.CustomTabColorSchemeParams;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function0;

import platform.AndroidViewHolder;

import kotlin.jvm.internal.FunctionReference;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import modifier.Node;

import net.dalledor.o20010_06.MainActivity;
import net.dalledor.o20010_06.R;
import net.dalledor.o20010_06.vpn.HtVpnService;

import node.DelegatingNode;
import node.NodeChain;

import androidx.core.content.PermissionChecker;

import platform.FocusOwnerImpl;
import platform.FocusableView;

import kotlin.ResultKt;

import tabs.Api36Impl;
import tabs.Builder;

import ui.PortalUrlKt;
import app.vpn.ui.RegisterDeviceJob;
import app.vpn.ui.StopSessionJob;
import app.vpn.ui.VpnUiState;
import app.vpn.ui.VpnViewModel;

import runtime.MutableVector;

import vpn.TunnelRequest;

public final class FocusTask extends FunctionReference implements Function0 {
    /**
     * Fixed at construction. It decides which case invoke runs and therefore what type receiver
     * must have.
     */
    public final int variant;

    /**
     * The first six arguments go to FunctionReference and the seventh is unused. The last one selects the case
     * in invoke.
     */
    public FocusTask(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int variant) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Every case that completes returns this value, except case 4, which returns a content
        // capture session or null.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            // The order of the stages matters. The properties stage adds targets to focusTargets.
            // The events stage checks focusTargets and fills focusRequests. The targets stage
            // reads focusRequests. If events ran first, targets found through properties would not
            // be seen yet.
            case 0:
                FocusInvalidationQueue focusInvalidationQueue = (FocusInvalidationQueue) this.receiver;
                MutableScatterSet focusEvents = focusInvalidationQueue.focusEvents;
                MutableScatterSet focusRequests = focusInvalidationQueue.focusRequests;
                MutableScatterSet focusTargets = focusInvalidationQueue.focusTargets;
                MutableScatterSet focusProperties = focusInvalidationQueue.focusProperties;
                // Properties nodes: collect the focus targets on each node and in its subtree.
                Object[] propertiesNodes = focusProperties.elements;
                // Each metadata long packs eight slot bytes. Groups 0 through length are scanned,
                // and a metadata array shorter than two longs scans nothing.
                long[] propertiesMetadata = focusProperties.metadata;
                int length = propertiesMetadata.length - 2;
                if (length >= 0) {
                    int i = 0;
                    while (true) {
                        long j = propertiesMetadata[i];
                        // Skip metadata groups that hold no occupied slot.
                        if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                            // The slot count is 8 for every group but the last. For i < length,
                            // ~(i - length) is non-negative and shifts to 0. For i == length, ~0
                            // is -1 and -1 >>> 31 is 1, which gives 7.
                            int i2 = 8 - ((~(i - length)) >>> 31);
                            for (int i3 = 0; i3 < i2; i3++) {
                                // A slot byte below 128 marks an occupied slot. Its element index
                                // is group * 8 + slot; for example, group 2 slot 3 gives index 19.
                                if ((j & 255) < 128) {
                                    FocusPropertiesModifier focusPropertiesModifier = (FocusPropertiesModifier) propertiesNodes[(i << 3) + i3];
                                    Node node = ((Node) focusPropertiesModifier).node;
                                    // A detached properties node is skipped entirely, with no walk
                                    // of itself or its subtree.
                                    if (node.isAttached) {
                                        MutableVector nodeStack = null;
                                        // This first walk covers the node itself and its
                                        // delegates. Every FocusTargetNode it reaches goes into
                                        // focusTargets.
                                        while (node != null) {
                                            if (node instanceof FocusTargetNode) {
                                                focusTargets.add((FocusTargetNode) node);
                                            } else if ((node.kindSet & 1024) != 0 && (node instanceof DelegatingNode)) {
                                                // Only delegating nodes carrying kind bit 1024 are
                                                // searched. The loop counts delegates that carry the
                                                // same bit.
                                                int i4 = 0;
                                                for (Node node1 = ((DelegatingNode) node).delegate; node1 != null; node1 = node1.child) {
                                                    if ((node1.kindSet & 1024) != 0) {
                                                        i4++;
                                                        // The first matching delegate becomes the current
                                                        // node. When a second match appears, the current
                                                        // node is pushed and cleared, so both come back from
                                                        // the stack. Example: matches A and B leave the
                                                        // stack holding A then B, and B is popped first.
                                                        if (i4 == 1) {
                                                            node = node1;
                                                        } else {
                                                            if (nodeStack == null) {
                                                                nodeStack = new MutableVector(new Node[16]);
                                                            }
                                                            if (node != null) {
                                                                nodeStack.add(node);
                                                                node = null;
                                                            }
                                                            nodeStack.add(node1);
                                                        }
                                                    }
                                                }
                                                // With exactly one match, the walk continues
                                                // straight into it. With none or several, it falls
                                                // through to the stack.
                                                if (i4 == 1) {
                                                    continue;
                                                }
                                            }
                                            // Resumes with the next pushed node. The walk ends
                                            // once no node is left to visit.
                                            node = NodeChain.pop(nodeStack);
                                        }
                                        Node node2 = ((Node) focusPropertiesModifier).node;
                                        if (!node2.isAttached) {
                                            throw new IllegalStateException("visitChildren called on an unattached node");
                                        }
                                        // The second walk covers the subtree. It starts from the
                                        // node's child, or from the children NodeChain.addChildren
                                        // supplies when there is no child.
                                        MutableVector nodeStack2 = new MutableVector(new Node[16]);
                                        Node node3 = node2.child;
                                        if (node3 == null) {
                                            NodeChain.addChildren(nodeStack2, node2);
                                        } else {
                                            nodeStack2.add(node3);
                                        }
                                        while (nodeStack2.isNotEmpty()) {
                                            // Removing the last element makes the walk
                                            // depth-first.
                                            Node node4 = (Node) nodeStack2.removeAt(nodeStack2.size - 1);
                                            // If the aggregate kind set lacks bit 1024, no node in
                                            // this chain has it, so only its children are queued.
                                            if ((node4.aggregateChildKindSet & 1024) == 0) {
                                                NodeChain.addChildren(nodeStack2, node4);
                                                continue;
                                            }
                                            // Follows child links to the first node with the bit,
                                            // visits it and its delegates as in the first walk,
                                            // then breaks. Nothing below that node is queued.
                                            for (; node4 != null; node4 = node4.child) {
                                                if ((node4.kindSet & 1024) != 0) {
                                                    MutableVector nodeStack3 = null;
                                                    while (node4 != null) {
                                                        if (node4 instanceof FocusTargetNode) {
                                                            focusTargets.add((FocusTargetNode) node4);
                                                        } else if ((node4.kindSet & 1024) != 0 && (node4 instanceof DelegatingNode)) {
                                                            // The same delegate search as in the first walk,
                                                            // with its own stack.
                                                            int i5 = 0;
                                                            for (Node node5 = ((DelegatingNode) node4).delegate; node5 != null; node5 = node5.child) {
                                                                if ((node5.kindSet & 1024) != 0) {
                                                                    i5++;
                                                                    if (i5 == 1) {
                                                                        node4 = node5;
                                                                    } else {
                                                                        if (nodeStack3 == null) {
                                                                            nodeStack3 = new MutableVector(new Node[16]);
                                                                        }
                                                                        if (node4 != null) {
                                                                            nodeStack3.add(node4);
                                                                            node4 = null;
                                                                        }
                                                                        nodeStack3.add(node5);
                                                                    }
                                                                }
                                                            }
                                                            if (i5 == 1) {
                                                                continue;
                                                            }
                                                        }
                                                        node4 = NodeChain.pop(nodeStack3);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Moves the next slot byte into the low eight bits.
                                j >>= 8;
                            }
                            // Only the last group has fewer than eight slots, so a short group
                            // ends the scan.
                            if (i2 != 8) {
                                break;
                            }
                        }
                        if (i == length) {
                            break;
                        }
                        i++;
                    }
                }
                // Each properties node is processed once per pass. Clearing here keeps the
                // end-of-pass check from failing.
                focusProperties.clear();
                // Event nodes: derive the state to report from the focus targets they observe.
                Object[] eventNodes = focusEvents.elements;
                long[] eventMetadata = focusEvents.metadata;
                int length2 = eventMetadata.length - 2;
                if (length2 >= 0) {
                    int i5 = 0;
                    while (true) {
                        long j2 = eventMetadata[i5];
                        if ((((~j2) << 7) & j2 & (-9187201950435737472L)) != -9187201950435737472L) {
                            int i6 = 8 - ((~(i5 - length2)) >>> 31);
                            for (int i7 = 0; i7 < i6; i7++) {
                                if ((j2 & 255) < 128) {
                                    FocusEventModifier focusEventModifier = (FocusEventModifier) eventNodes[(i5 << 3) + i7];
                                    Node node6 = ((Node) focusEventModifier).node;
                                    // A detached event node is told Inactive at once, without any
                                    // walk.
                                    if (!node6.isAttached) {
                                        focusEventModifier.onFocusEvent(UiState.Inactive);
                                    } else {
                                        FocusTargetNode lastTarget = null;
                                        MutableVector nodeStack3 = null;
                                        // reportHere stays true until an observed target turns out to be
                                        // pending itself. severalTargets becomes true once a second target is
                                        // seen. lastTarget holds the last target seen.
                                        boolean reportHere = true;
                                        boolean severalTargets = false;
                                        while (node6 != null) {
                                            if (node6 instanceof FocusTargetNode) {
                                                FocusTargetNode focusTargetNode = (FocusTargetNode) node6;
                                                if (lastTarget != null) {
                                                    severalTargets = true;
                                                }
                                                // This target will be invalidated later in this
                                                // pass, so the event node is not reported now.
                                                // Adding the target to focusRequests makes the
                                                // targets stage refresh its event nodes even if the
                                                // state does not change.
                                                if (focusTargets.contains(focusTargetNode)) {
                                                    focusRequests.add(focusTargetNode);
                                                    reportHere = false;
                                                }
                                                lastTarget = focusTargetNode;
                                            } else if ((node6.kindSet & 1024) != 0 && (node6 instanceof DelegatingNode)) {
                                                // The same single-or-several delegate search as in
                                                // the properties stage.
                                                int i8 = 0;
                                                for (Node node8 = ((DelegatingNode) node6).delegate; node8 != null; node8 = node8.child) {
                                                    if ((node8.kindSet & 1024) != 0) {
                                                        i8++;
                                                        if (i8 == 1) {
                                                            node6 = node8;
                                                        } else {
                                                            if (nodeStack3 == null) {
                                                                nodeStack3 = new MutableVector(new Node[16]);
                                                            }
                                                            if (node6 != null) {
                                                                nodeStack3.add(node6);
                                                                node6 = null;
                                                            }
                                                            nodeStack3.add(node8);
                                                        }
                                                    }
                                                }
                                                if (i8 == 1) {
                                                    continue;
                                                }
                                            }
                                            node6 = NodeChain.pop(nodeStack3);
                                        }
                                        Node node9 = ((Node) focusEventModifier).node;
                                        if (!node9.isAttached) {
                                            throw new IllegalStateException("visitChildren called on an unattached node");
                                        }
                                        MutableVector nodeStack4 = new MutableVector(new Node[16]);
                                        Node node10 = node9.child;
                                        if (node10 == null) {
                                            NodeChain.addChildren(nodeStack4, node9);
                                        } else {
                                            nodeStack4.add(node10);
                                        }
                                        while (nodeStack4.isNotEmpty()) {
                                            Node node11 = (Node) nodeStack4.removeAt(nodeStack4.size - 1);
                                            if ((node11.aggregateChildKindSet & 1024) == 0) {
                                                NodeChain.addChildren(nodeStack4, node11);
                                            } else {
                                                for (; node11 != null; node11 = node11.child) {
                                                    if ((node11.kindSet & 1024) != 0) {
                                                        MutableVector nodeStack5 = null;
                                                        while (node11 != null) {
                                                            if (node11 instanceof FocusTargetNode) {
                                                                FocusTargetNode focusTargetNode2 = (FocusTargetNode) node11;
                                                                if (lastTarget != null) {
                                                                    severalTargets = true;
                                                                }
                                                                if (focusTargets.contains(focusTargetNode2)) {
                                                                    focusRequests.add(focusTargetNode2);
                                                                    reportHere = false;
                                                                }
                                                                lastTarget = focusTargetNode2;
                                                            } else if ((node11.kindSet & 1024) != 0 && (node11 instanceof DelegatingNode)) {
                                                                int i9 = 0;
                                                                for (Node node12 = ((DelegatingNode) node11).delegate; node12 != null; node12 = node12.child) {
                                                                    if ((node12.kindSet & 1024) != 0) {
                                                                        i9++;
                                                                        if (i9 == 1) {
                                                                            node11 = node12;
                                                                        } else {
                                                                            if (nodeStack5 == null) {
                                                                                nodeStack5 = new MutableVector(new Node[16]);
                                                                            }
                                                                            if (node11 != null) {
                                                                                nodeStack5.add(node11);
                                                                                node11 = null;
                                                                            }
                                                                            nodeStack5.add(node12);
                                                                        }
                                                                    }
                                                                }
                                                                if (i9 == 1) {
                                                                    continue;
                                                                }
                                                            }
                                                            node11 = NodeChain.pop(nodeStack5);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (reportHere) {
                                            // The state is chosen by what the walks found. With no
                                            // target it is Inactive. With one target T it is T's
                                            // own state. With two or more targets it is
                                            // FocusTransactions.getFocusState for this modifier.
                                            focusEventModifier.onFocusEvent(severalTargets ? FocusTransactions.getFocusState(focusEventModifier) : lastTarget != null ? lastTarget.getFocusState() : UiState.Inactive);
                                        }
                                    }
                                }
                                j2 >>= 8;
                            }
                            if (i6 != 8) {
                                break;
                            }
                        }
                        if (i5 == length2) {
                            break;
                        }
                        i5++;
                    }
                }
                // Cleared here for the same reason as properties: the final check requires the set
                // to be empty.
                focusEvents.clear();
                // Focus targets: refresh event nodes when the state changed or an event node asked for it.
                Object[] targetNodes = focusTargets.elements;
                long[] targetMetadata = focusTargets.metadata;
                int length3 = targetMetadata.length - 2;
                if (length3 >= 0) {
                    int i10 = 0;
                    while (true) {
                        long j3 = targetMetadata[i10];
                        if ((((~j3) << 7) & j3 & (-9187201950435737472L)) != -9187201950435737472L) {
                            int i11 = 8 - ((~(i10 - length3)) >>> 31);
                            for (int i12 = 0; i12 < i11; i12++) {
                                if ((j3 & 255) < 128) {
                                    FocusTargetNode focusTargetNode3 = (FocusTargetNode) targetNodes[(i10 << 3) + i12];
                                    // Detached targets are skipped without refreshing anything.
                                    if (focusTargetNode3.isAttached) {
                                        // The state is read before invalidateFocus so a change can
                                        // be detected. Example: Inactive before and Active after
                                        // triggers a refresh. An unchanged state refreshes only if
                                        // an event node deferred to this target.
                                        UiState uiState = focusTargetNode3.getFocusState();
                                        focusTargetNode3.invalidateFocus();
                                        if (uiState != focusTargetNode3.getFocusState() || focusRequests.contains(focusTargetNode3)) {
                                            FocusTransactions.refreshFocusEventNodes(focusTargetNode3);
                                        }
                                    }
                                }
                                j3 >>= 8;
                            }
                            if (i11 != 8) {
                                break;
                            }
                        }
                        if (i10 == length3) {
                            break;
                        }
                        i10++;
                    }
                }
                // Both sets are cleared before the invalidator runs, so the checks below see
                // whatever the invalidator or the refreshes queued again.
                focusTargets.clear();
                focusRequests.clear();
                focusInvalidationQueue.invalidator.invoke();
                // The pass must leave properties, events and targets empty. Anything scheduled
                // into them during the pass raises an IllegalStateException. focusRequests is not
                // checked.
                if (!focusProperties.isEmpty()) {
                    InlineClassHelperKt.throwIllegalStateException("Unprocessed FocusProperties nodes");
                    throw null;
                }
                if (!focusEvents.isEmpty()) {
                    InlineClassHelperKt.throwIllegalStateException("Unprocessed FocusEvent nodes");
                    throw null;
                }
                if (focusTargets.isEmpty()) {
                    return unit;
                }
                InlineClassHelperKt.throwIllegalStateException("Unprocessed FocusTarget nodes");
                throw null;
            case 1:
                FocusOwnerImpl focusOwner = (FocusOwnerImpl) this.receiver;
                // onClearFocusForOwner runs only while rootFocusNode reports Inactive. Otherwise nothing happens.
                if (focusOwner.rootFocusNode.getFocusState() == UiState.Inactive) {
                    focusOwner.onClearFocusForOwner.invoke();
                }
                return unit;
            // Variants 2 and 3 have the same effect: they refresh the view holder.
            case 2:
                ((AndroidViewHolder) this.receiver).refresh();
                return unit;
            case 3:
                ((AndroidViewHolder) this.receiver).refresh();
                return unit;
            case 4:
                View view = (View) this.receiver;
                // Content capture importance is set only on API 30 and later. The session lookup
                // below runs on every version.
                if (Build.VERSION.SDK_INT >= 30) {
                    ViewCompat.setImportantForContentCapture(view, View.IMPORTANT_FOR_CONTENT_CAPTURE_YES);
                }
                ContentCaptureSession session = Api29Impl.getContentCaptureSession(view);
                // Null is returned when no platform session is obtained; otherwise the session is
                // wrapped in its compat form.
                return session != null ? ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view) : null;
            case 5:
                FocusableView focusableView = (FocusableView) this.receiver;
                // Focus is cleared only when the view itself or one of its descendants holds
                // focus.
                if (focusableView.isFocused() || focusableView.hasFocus()) {
                    focusableView.clearFocus();
                }
                return unit;
            case 6:
                MainActivity mainActivity = (MainActivity) this.receiver;
                // Notification permission is checked only on API 33 and later. Older versions go
                // straight to VPN consent.
                if (Build.VERSION.SDK_INT >= 33) {
                    // A non-zero result means the permission is not granted. Returning after the
                    // request means VPN consent is not asked for in the same call.
                    if (PermissionChecker.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") != 0) {
                        mainActivity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        return unit;
                    }
                }
                // VpnService.prepare returns null when consent has already been given, so the view
                // model is told true without any dialog.
                Intent consentIntent = VpnService.prepare(mainActivity);
                if (consentIntent == null) {
                    mainActivity.getViewModel().onPermissionResult(true);
                    return unit;
                }
                mainActivity.vpnPermissionLauncher.launch(consentIntent);
                return unit;
            case 7:
                MainActivity activity = (MainActivity) this.receiver;
                // ORing with 0xff000000 sets the alpha byte to ff, so each color is fully opaque
                // whatever alpha the resource has.
                ColorSchemeParams lightScheme = new ColorSchemeParams(Integer.valueOf(activity.getColor(android.R.color.white) | 0xff000000), Integer.valueOf(activity.getColor(android.R.color.white) | 0xff000000), Integer.valueOf(activity.getColor(R.color.custom_tab_divider)), 13);
                ColorSchemeParams darkScheme = new ColorSchemeParams(Integer.valueOf(activity.getColor(R.color.custom_tab_dark) | 0xff000000), Integer.valueOf(activity.getColor(R.color.custom_tab_dark) | 0xff000000), Integer.valueOf(activity.getColor(R.color.custom_tab_divider)), 13);
                // The builder's fields are filled in by hand before the extras are written to its
                // intent.
                Builder customTabsIntentBuilder = new Builder();
                customTabsIntentBuilder.intent = new Intent("android.intent.action.VIEW");
                customTabsIntentBuilder.defaultColorSchemeBuilder = new CustomTabColorSchemeParams.Builder();
                customTabsIntentBuilder.shareState = 0;
                customTabsIntentBuilder.instantAppsEnabled = true;
                // The light scheme is stored under key 1 and the dark scheme under key 2.
                customTabsIntentBuilder.setColorSchemeParams(1, lightScheme);
                customTabsIntentBuilder.setColorSchemeParams(2, darkScheme);
                Intent intent = (Intent) customTabsIntentBuilder.intent;
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                customTabsIntentBuilder.shareState = 2;
                intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
                intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false);
                // A session extra with a null binder is added only when the intent does not carry
                // one already.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle sessionExtras = new Bundle();
                    sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(sessionExtras);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", customTabsIntentBuilder.instantAppsEnabled);
                intent.putExtras(new Bundle());
                // Color scheme extras are attached only when setColorSchemeParams has created the
                // bundle array.
                if (customTabsIntentBuilder.colorSchemeParamBundles != null) {
                    Bundle colorSchemeExtras = new Bundle();
                    colorSchemeExtras.putSparseParcelableArray("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS", (SparseArray) customTabsIntentBuilder.colorSchemeParamBundles);
                    intent.putExtras(colorSchemeExtras);
                }
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", customTabsIntentBuilder.shareState);
                int sdkInt = Build.VERSION.SDK_INT;
                LocaleList adjustedDefault = LocaleList.getAdjustedDefault();
                // Only the first locale of the adjusted default list is used. An empty list gives
                // null, which TextUtils.isEmpty treats as empty, so no header is added.
                String languageTags = adjustedDefault.size() > 0 ? adjustedDefault.get(0).toLanguageTag() : null;
                if (!TextUtils.isEmpty(languageTags)) {
                    // An existing headers bundle is reused, and an Accept-Language value already
                    // in it is kept.
                    Bundle headers = intent.hasExtra("com.android.browser.headers") ? intent.getBundleExtra("com.android.browser.headers") : new Bundle();
                    if (!headers.containsKey("Accept-Language")) {
                        headers.putString("Accept-Language", languageTags);
                        intent.putExtra("com.android.browser.headers", headers);
                    }
                }
                // Activity options are created lazily and only on API 34 and later. Below 34 they
                // stay null, so startActivity gets no options bundle.
                if (sdkInt >= 34) {
                    if (customTabsIntentBuilder.activityOptions == null) {
                        customTabsIntentBuilder.activityOptions = ActivityOptions.makeBasic();
                    }
                    Api34Impl.disableShareIdentity((ActivityOptions) customTabsIntentBuilder.activityOptions);
                }
                if (sdkInt >= 36) {
                    if (customTabsIntentBuilder.activityOptions == null) {
                        customTabsIntentBuilder.activityOptions = ActivityOptions.makeBasic();
                    }
                    // Touches outside pass through unless the intent sets
                    // DISABLE_BACKGROUND_INTERACTION to true. An absent extra reads as false, so
                    // pass-through is allowed.
                    Api36Impl.setAllowPassThroughOnTouchOutside((ActivityOptions) customTabsIntentBuilder.activityOptions, !intent.getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false));
                }
                ActivityOptions activityOptions = (ActivityOptions) customTabsIntentBuilder.activityOptions;
                Bundle startOptions = activityOptions != null ? activityOptions.toBundle() : null;
                Object result;
                // URL resolution, parsing and the activity start are all wrapped. Any throwable
                // becomes a Failure value instead of escaping invoke.
                try {
                    String portalUrl = PortalUrlKt.resolvePortalUrl(activity.getViewModel().portalUrl);
                    // The built-in portal address is used when resolvePortalUrl returns null.
                    intent.setData(Uri.parse(portalUrl == null ? "https://portal.vpnapp.example/mobile-vpn?platform=android" : portalUrl));
                    activity.startActivity(intent, startOptions);
                    result = unit;
                } catch (Throwable failure) {
                    result = ResultKt.createFailure(failure);
                }
                // Show an error message in the UI state when the portal could not be opened.
                if (result instanceof Failure) {
                    VpnViewModel viewModel = activity.getViewModel();
                    MutableStateFlow uiState = viewModel.uiState;
                    // The current state is copied with the failure message. The call still returns
                    // Unit.
                    uiState.setValue(VpnUiState.copy((VpnUiState) uiState.getValue(), viewModel.getString(R.string.portal_open_failed), 255));
                }
                return unit;
            case 8:
                VpnViewModel vpnViewModel = (VpnViewModel) this.receiver;
                // A pending redeem code takes priority over the session.
                String redeemCode = vpnViewModel.pendingRedeemCode;
                if (redeemCode != null) {
                    String redeemExtra = vpnViewModel.pendingRedeemExtra;
                    // Both pending fields are cleared before the job starts, so a second call does
                    // not register the same code again. The job receives the local copies.
                    vpnViewModel.pendingRedeemCode = null;
                    vpnViewModel.pendingRedeemExtra = null;
                    MutableStateFlow uiState = vpnViewModel.uiState;
                    VpnUiState redeemingState = new VpnUiState("redeeming", vpnViewModel.getString(R.string.redeeming_title), vpnViewModel.getString(R.string.redeeming_message), null, null, 472);
                    uiState.setValue(redeemingState);
                    // Registration runs in the view model's coroutine scope with default start,
                    // after the redeeming state has been published.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(vpnViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterDeviceJob(vpnViewModel, redeemCode, redeemExtra, null));
                    return unit;
                }
                // With no pending code, the existing session, if any, is shown as awaiting
                // permission. Nothing happens when there is no session.
                TunnelRequest tunnelRequest = vpnViewModel.session;
                if (tunnelRequest != null) {
                    vpnViewModel.showAwaitingPermission(tunnelRequest);
                }
                return unit;
            case 9:
                VpnViewModel stoppingViewModel = (VpnViewModel) this.receiver;
                // A pending redeem is cancelled first. In that branch the session is left alone
                // and no stop job is launched.
                if (stoppingViewModel.pendingRedeemCode != null) {
                    stoppingViewModel.pendingRedeemCode = null;
                    stoppingViewModel.pendingRedeemExtra = null;
                    MutableStateFlow uiState = stoppingViewModel.uiState;
                    VpnUiState cancelledState = new VpnUiState("cancelled", stoppingViewModel.getString(R.string.redeem_cancelled_title), stoppingViewModel.getString(R.string.redeem_cancelled_message), null, null, 504);
                    uiState.setValue(cancelledState);
                    return unit;
                }
                TunnelRequest tunnelRequest2 = stoppingViewModel.session;
                if (tunnelRequest2 != null) {
                    // The session is stopped asynchronously in the view model's scope. Nothing
                    // happens when there is no session.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(stoppingViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopSessionJob(stoppingViewModel, tunnelRequest2, null));
                }
                return unit;
            case 10:
                VpnServiceBridge vpnServiceBridge = ((VpnViewModel) this.receiver).vpnConnection;
                IHtVpnControl control = vpnServiceBridge.control;
                // A null control skips the bound call and goes straight to the stop intent.
                if (control != null) {
                    Object stopResult;
                    try {
                        // Any throwable from the bound call is captured as a Failure, not
                        // propagated.
                        control.stop();
                        stopResult = unit;
                    } catch (Throwable failure) {
                        stopResult = ResultKt.createFailure(failure);
                    }
                    // Only fall back to the stop intent when the bound call failed.
                    if (!(stopResult instanceof Failure)) {
                        return unit;
                    }
                }
                Context context = vpnServiceBridge.context;
                // The fallback is an explicit intent with the STOP action, delivered to
                // HtVpnService through startService.
                context.startService(new Intent(context, HtVpnService.class).setAction("net.dalledor.o20010_06.STOP"));
                return unit;
            case 11:
                WorkQueue workQueue = (WorkQueue) this.receiver;
                // prepare is always called before dispatch.
                workQueue.prepare();
                workQueue.dispatch();
                return unit;
            // Variant 12 and any higher value cancel the work queue.
            default:
                ((WorkQueue) this.receiver).cancel();
                return unit;
        }
    }
}
