package ui.textfield;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import com.google.android.material.internal.CheckableImageButton;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
// These stand for Material's package-private DropdownMenuEndIconDelegate and its helpers
/*
import accessibility.TouchExplorationHandler;
import compat.ViewHelper;
import dropdown.DropdownMenuDelegate;
import widget.EditTextChecks;
*/

public final class DropdownAccessibilityListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManagerCompat.TouchExplorationStateChangeListener listener;

    public DropdownAccessibilityListener(AccessibilityManagerCompat.TouchExplorationStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropdownAccessibilityListener)) {
            return false;
        }
        DropdownAccessibilityListener other = (DropdownAccessibilityListener) obj;
        return this.listener.equals(other.listener);
    }

    public int hashCode() {
        return this.listener.hashCode();
    }

    public void onTouchExplorationStateChanged(boolean z) {
        // Material's DropdownMenuEndIconDelegate is package-private; the wrapped listener below does this
        /*
        TouchExplorationHandler handler = (TouchExplorationHandler) this.listener;
        DropdownMenuDelegate delegate = (DropdownMenuDelegate) handler.delegate;
        AutoCompleteTextView autoCompleteTextView = delegate.autoCompleteTextView;
        if (autoCompleteTextView != null && !EditTextChecks.isEditable(autoCompleteTextView)) {
            CheckableImageButton checkableImageButton = delegate.endIconView;
            // 2 hides the icon from accessibility services, 1 exposes it
            int i = z ? 2 : 1;
            ViewHelper.Impl.setImportantForAccessibility(checkableImageButton, i);
        }
        */
        this.listener.onTouchExplorationStateChanged(z);
    }
}
