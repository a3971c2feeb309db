/*
 * Binds the msf_activity_scan_result layout, a LinearLayout root with one TextView for the scan
 * result. inflate creates the tree and passes its root to bind. bind finds scan_result by ID and
 * wraps both views in a binding, or throws a NullPointerException naming that ID when it is
 * missing.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class MsfActivityScanResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanResult;

  private MsfActivityScanResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scanResult) {
    this.rootView = rootView;
    this.scanResult = scanResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsfActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsfActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root for bind. Attaching to
    // parent, if requested, happens through addView.
    View root = inflater.inflate(R.layout.msf_activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsfActivityScanResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, a break here always means scan_result was not found.
    missingId: {
      id = R.id.scan_result;
      TextView scanResult = rootView.findViewById(id);
      if (scanResult == null) {
        break missingId;
      }

      return new MsfActivityScanResultBinding((LinearLayout) rootView, scanResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
