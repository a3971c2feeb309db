/*
 * Binds the msf_app_widget layout to typed, final view references. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up the seven required children by id and
 * stops at the first one it cannot find. It calls the private constructor only after every lookup
 * succeeds, so callers get either a fully populated instance or an exception, never a binding with
 * null fields.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.msf_app_widget layout.
 */
public final class MsfAppWidgetBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the received view to LinearLayout, so
   * a root of any other type ends in a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnWaitReserve;

  @NonNull
  public final TextView btnWaitSign;

  @NonNull
  public final TextView btnWaitVerify;

  @NonNull
  public final RelativeLayout rlState;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherTemperature;

  private MsfAppWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnWaitReserve,
      @NonNull TextView btnWaitSign, @NonNull TextView btnWaitVerify,
      @NonNull RelativeLayout rlState, @NonNull TextView tvName, @NonNull TextView tvWeather,
      @NonNull TextView tvWeatherTemperature) {
    this.rootView = rootView;
    this.btnWaitReserve = btnWaitReserve;
    this.btnWaitSign = btnWaitSign;
    this.btnWaitVerify = btnWaitVerify;
    this.rlState = rlState;
    this.tvName = tvName;
    this.tvWeather = tvWeather;
    this.tvWeatherTemperature = tvWeatherTemperature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). The tree is built detached, with no parent to
   * supply layout parameters for its root.
   */
  @NonNull
  public static MsfAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsfAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. With true,
    // LayoutInflater returns the parent instead of the new root, and bind would then cast and
    // search the wrong view.
    View root = inflater.inflate(R.layout.msf_app_widget, parent, false);
    // Attaching happens here instead. A true flag with a null parent throws a NullPointerException
    // from this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsfAppWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // When several views are missing, only the first in this lookup order is reported. Example:
    // with tv_name and tv_weather both absent, four lookups succeed, id holds R.id.tv_name at the
    // break, and tv_weather is never searched.
    missingId: {
      id = R.id.btn_wait_reserve;
      TextView btnWaitReserve = rootView.findViewById(id);
      if (btnWaitReserve == null) {
        break missingId;
      }

      id = R.id.btn_wait_sign;
      TextView btnWaitSign = rootView.findViewById(id);
      if (btnWaitSign == null) {
        break missingId;
      }

      id = R.id.btn_wait_verify;
      TextView btnWaitVerify = rootView.findViewById(id);
      if (btnWaitVerify == null) {
        break missingId;
      }

      id = R.id.rl_state;
      RelativeLayout rlState = rootView.findViewById(id);
      if (rlState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_temperature;
      TextView tvWeatherTemperature = rootView.findViewById(id);
      if (tvWeatherTemperature == null) {
        break missingId;
      }

      return new MsfAppWidgetBinding((LinearLayout) rootView, btnWaitReserve, btnWaitSign,
          btnWaitVerify, rlState, tvName, tvWeather, tvWeatherTemperature);
    }
    // getResourceName gives the package:type/entry form, so the message names the missing view's
    // id as text rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
