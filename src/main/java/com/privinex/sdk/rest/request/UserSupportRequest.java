package com.privinex.sdk.rest.request;

/**
 * Body of a support message; offer_name and completed_at are null when the form did not ask them.
 */
public class UserSupportRequest {

    public String name;
    public String type_id;
    public String email;
    public String message;
    public String offer_name;
    public String completed_at;

    @Override
    public String toString() {
        // The message text is left out of this string; the other fields, email included, are in
        // it.
        return "UserSupportRequest{name=" + name + ", type_id=" + type_id + ", email=" + email
                + ", offer_name=" + offer_name + ", completed_at=" + completed_at + "}";
    }
}
