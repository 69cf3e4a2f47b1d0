package org.jboss.pnc.deliverablesanalyzer.rest;

import javax.validation.constraints.NotBlank;

/**
 * The JSON body of an error answer: the kind of error and what went wrong.
 */
public class ErrorMessage {

    @NotBlank
    private final String errorType;

    @NotBlank
    private final String errorMessage;

    /**
     * errorType is a simple class name such as NotFoundException. The getters give the JSON field
     * names.
     */
    public ErrorMessage(String errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
