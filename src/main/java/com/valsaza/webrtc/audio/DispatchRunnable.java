/*
 * A Runnable that stores a kind with a target and an argument. When run, it casts both to the
 * types that kind expects and forwards them. The kinds deliver a value to a result or sink, add a
 * lifecycle observer, or send a geocoding outcome or a JavaScript channel message to Dart over an
 * OutgoingChannel. Others attach a binding to a task, move a task into the scheduler's started set
 * and process it, or set a typeface. A target or argument of the wrong type makes run throw
 * ClassCastException.
 */
package com.valsaza.webrtc.audio;

import android.graphics.Typeface;
import android.location.Geocoder;

import androidx.appcompat.widget.TextViewHolder;
import androidx.fragment.app.FragmentActivity;

import bridge.OutgoingChannel;

import com.valsaza.webrtc.utils.AnyThreadResult;
import com.valsaza.webrtc.utils.AnyThreadSink;

import support.ApiHelpers;
import support.ComponentHost;
import support.LifecycleHook;
import support.LifecycleTarget;
import support.ReplyHandler;

import plugin.SafeResult;
import plugin.Scheduler;

import messaging.Codec;
import messaging.Messenger;

import geocoding.GeocodeApi;
import geocoding.GeocodeHandler;

import interop.CallError;

import java.util.HashSet;
import java.util.List;

import lists.Lists;

import proxy.ProxyRegistrar;

import registry.ApiRegistrar;

import replies.ReplyAdapter;

import tasks.Binding;
import tasks.Target;
import tasks.Task;

import webview.ChannelError;
import webview.ReplyCallback;
import webview.ScriptChannel;
import webview.ScriptChannelApi;

/**
 * {@link Runnable} that runs one of several small tasks selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

  public final int kind;
  public final Object target;
  public final Object argument;

  public DispatchRunnable(final int kind, final Object target, final Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public void run() {
    switch (kind) {

      case 0:
        AudioSwitchManager.applyClass((AudioSwitchManager) target, (Class<?>) argument);
        break;

      case 1:
        AnyThreadResult.deliver((AnyThreadResult) target, argument);
        break;

      case 2:
        AnyThreadSink.deliver((AnyThreadSink) target, argument);
        break;

      case 3:
        this.observeLifecycle((FragmentActivity) target, (LifecycleTarget) argument);
        break;

      // The value goes to the SafeResult's inner result, not to the wrapper that was passed in.
      case 4:
        ((SafeResult) ((SafeResult) target).inner).success(argument);
        break;

      case 5:
        this.reportGeocodeError((GeocodeHandler) target, (String) argument);
        break;

      case 6:
        this.reportGeocodeResult((GeocodeHandler) target, (List<?>) argument);
        break;

      case 7:
        this.onNotify((Task) target, (Binding) argument);
        break;

      case 8:
        this.completeTask((Scheduler) target, (Task) argument);
        break;

      case 9:
        this.postMessage((ScriptChannel) target, (String) argument);
        break;

      // Every kind outside 0 to 9 lands here and is treated as a typeface request.
      default:
        this.applyTypeface((TextViewHolder) target, (Typeface) argument);
        break;
    }
  }

  private void observeLifecycle(final ComponentHost activity, final LifecycleTarget consumer) {
    activity.getLifecycle().addObserver(new LifecycleHook(0, consumer, activity));
  }

  private void reportGeocodeError(final GeocodeHandler geocoder, final String errorInfo) {
    GeocodeApi api = geocoder.api;
    Geocoder.GeocodeListener listener = ApiHelpers.asGeocodeListener(geocoder);
    ReplyHandler callback = new ReplyHandler(2);
    ProxyRegistrar registrar = api.registrar;
    // When calls are ignored, nothing is sent and callback is never passed on, so no reply is
    // handled.
    if (registrar.ignoreCalls) {
      new CallError("ignore-calls-error",
          "Calls to Dart are being ignored.", "");
    } else {
      Messenger messenger = registrar.messenger;
      Codec codec = registrar.codec();
      // The channel name must match the one registered on the Dart side. The payload is the
      // two-item list [listener, errorInfo], encoded by the registrar's codec, and the reply goes
      // through ReplyAdapter kind 5.
      new OutgoingChannel(messenger,
          "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError",
          codec, null).send(
              Lists.of(listener, errorInfo),
              new ReplyAdapter(5, callback));
    }
  }

  private void reportGeocodeResult(final GeocodeHandler geocoder, final List<?> result) {
    GeocodeApi api = geocoder.api;
    Geocoder.GeocodeListener listener = ApiHelpers.asGeocodeListener(geocoder);
    ReplyHandler callback = new ReplyHandler(2);
    ProxyRegistrar registrar = api.registrar;
    if (registrar.ignoreCalls) {
      new CallError("ignore-calls-error",
          "Calls to Dart are being ignored.", "");
    } else {
      Messenger messenger = registrar.messenger;
      Codec codec = registrar.codec();
      // Same path as reportGeocodeError, but on the onGeocode channel, with the result list and
      // ReplyAdapter kind 6.
      new OutgoingChannel(messenger,
          "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode",
          codec, null).send(
              Lists.of(listener, result),
              new ReplyAdapter(6, callback));
    }
  }

  private void onNotify(final Task task, final Binding binding) {
    // setup runs before the binding is attached and onChange runs after, so onChange sees the new
    // binding.
    binding.setup.run();
    task.binding = binding;
    task.onChange.run();
  }

  /**
   * Moves task from queued to started, and drops its byId entry when its binding has no active
   * target. It then processes task and every task that was started earlier.
   */
  private void completeTask(final Scheduler scheduler, final Task task) {
    synchronized (scheduler) {
      // This copy is taken before task is added. The loop iterates the copy, not the live set,
      // so changes to started during process do not affect it.
      HashSet<Task> pending =
          new HashSet<>(scheduler.started);
      scheduler.queued.remove(task);
      scheduler.started.add(task);
      // A null binding, a missing reference or an inactive target all count as having no active
      // target. With a null binding there is no id, so byId is left alone.
      if (task.binding == null
          || task.binding.reference == null
          || !((Target) task.binding.reference.value).isActive()) {
        Binding binding = task.binding;
        boolean hasId =
            (binding != null ? binding.id() : null) != null;
        if (hasId) {
          Integer id =
              task.binding != null
              ? task.binding.id()
              : null;
          scheduler.byId.remove(id);
        }
      }
      // task is processed before the earlier ones. If task was already in started, the snapshot
      // holds it too, and it is processed twice.
      scheduler.process(task);
      for (Task pendingTask : pending) {
        scheduler.process(pendingTask);
      }
    }
  }

  private void postMessage(final ScriptChannel channel, final String message) {
    ScriptChannelApi api = channel.api;
    ReplyHandler handler = new ReplyHandler(4);
    ApiRegistrar registrar = api.registrar;
    // Only channels present in the registrar's instances are forwarded; otherwise a ChannelError
    // is built and nothing is sent.
    if (!registrar.instances.contains(channel)) {
      new ChannelError("missing-instance-error",
          "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
          "");
    } else {
      Messenger messenger = registrar.messenger;
      Codec codec = registrar.codec();
      new OutgoingChannel(messenger,
          "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
          codec, null).send(
              Lists.of(channel, message),
              new ReplyCallback(1, handler));
    }
  }

  private void applyTypeface(final TextViewHolder holder, final Typeface typeface) {
    holder.setTypeface(typeface);
  }
}
