/*
 * Abstract activity that creates a Saripaar Validator bound to itself in onCreate and registers
 * itself as its listener. Subclasses must supply onValidationSucceeded and reach the validator
 * through getValidator, which is null before onCreate.
 */
package com.seldenor.water;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldenor.water.utils.RestUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

public abstract class RegistrationActivity extends AppCompatActivity
        implements Validator.ValidationListener {
    private Validator validator;

    /**
     * Getter for Validator
     *
     * @return Validator
     */
    public Validator getValidator() {
        // Null until onCreate has run.
        return this.validator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // One toast per error, so several failing fields produce several toasts in turn.
        for (ValidationError error : errors) {
            RestUtils.showToast(error.getCollatedErrorMessage(this));
        }
    }
}
