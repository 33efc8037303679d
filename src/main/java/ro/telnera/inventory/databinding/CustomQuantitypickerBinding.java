/*
 * Inflates or binds the custom_quantitypicker layout and exposes its LinearLayout root, three
 * AppCompatImageButtons, a TextInputEditText and a TextInputLayout. Both inflate overloads pass
 * the new view to bind, which resolves the five children by id and builds the binding only when
 * all of them are present. Otherwise bind throws a NullPointerException carrying the missing
 * view's resource name.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class CustomQuantitypickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageButton downButton;

    @NonNull
    public final AppCompatImageButton joystickButton;

    @NonNull
    public final TextInputEditText mainEt;

    @NonNull
    public final TextInputLayout mainTil;

    @NonNull
    public final AppCompatImageButton upButton;

    /**
     * Private, so every instance comes from bind with all five children already checked to be
     * non-null.
     */
    private CustomQuantitypickerBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton downButton,
            @NonNull AppCompatImageButton joystickButton, @NonNull TextInputEditText mainEt,
            @NonNull TextInputLayout mainTil, @NonNull AppCompatImageButton upButton) {
        this.rootView = rootView;
        this.downButton = downButton;
        this.joystickButton = joystickButton;
        this.mainEt = mainEt;
        this.mainTil = mainTil;
        this.upButton = upButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomQuantitypickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout params and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomQuantitypickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so parent only shapes layout params and is added to
        // below; that call throws NullPointerException if attachToParent is true and parent is
        // null.
        View root = inflater.inflate(R.layout.custom_quantitypicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomQuantitypickerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order downButton, joystickButton, mainEt, mainTil, upButton. For
        // example, with both mainEt and upButton absent, the break happens while id is
        // R.id.mainEt, so only mainEt is reported.
        missingId: {
            id = R.id.downButton;
            AppCompatImageButton downButton = ViewBindings.findChildViewById(rootView, id);
            if (downButton == null) {
                break missingId;
            }

            id = R.id.joystickButton;
            AppCompatImageButton joystickButton = ViewBindings.findChildViewById(rootView, id);
            if (joystickButton == null) {
                break missingId;
            }

            id = R.id.mainEt;
            TextInputEditText mainEt = ViewBindings.findChildViewById(rootView, id);
            if (mainEt == null) {
                break missingId;
            }

            id = R.id.mainTil;
            TextInputLayout mainTil = ViewBindings.findChildViewById(rootView, id);
            if (mainTil == null) {
                break missingId;
            }

            id = R.id.upButton;
            AppCompatImageButton upButton = ViewBindings.findChildViewById(rootView, id);
            if (upButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new CustomQuantitypickerBinding((LinearLayout) rootView, downButton, joystickButton, mainEt, mainTil,
                    upButton);
        }
        // getResourceName converts the int id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
