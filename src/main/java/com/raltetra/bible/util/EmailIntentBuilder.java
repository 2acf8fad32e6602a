/*
 * Recipient, subject and body are gathered through chained setters that each return the same
 * builder, so they may be called in any order or repeated, and the last value wins; build() then
 * turns them into one intent.
 */
package com.raltetra.bible.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds a mailto: intent (ACTION_SENDTO) with recipient, subject and body; an empty recipient
 * leaves the address for the user to fill in.
 */
public class EmailIntentBuilder {
    private String to = "";
    private String subject;
    private String body;

    private EmailIntentBuilder() {
    }

    public static EmailIntentBuilder from(Context context) {
        return new EmailIntentBuilder();
    }

    public EmailIntentBuilder to(String to) {
        // A null recipient is stored as empty, so build() never passes null to Uri.encode.
        this.to = to == null ? "" : to;
        return this;
    }

    public EmailIntentBuilder subject(String subject) {
        this.subject = subject;
        return this;
    }

    public EmailIntentBuilder body(String body) {
        this.body = body;
        return this;
    }

    public Intent build() {
        StringBuilder uri = new StringBuilder("mailto:").append(Uri.encode(to, "@"));
        // The first query parameter takes '?' and any later one '&'; with only a body set the URI
        // is "mailto:?body=…".
        char separator = '?';
        if (subject != null) {
            uri.append(separator).append("subject=").append(Uri.encode(subject));
            separator = '&';
        }
        if (body != null) uri.append(separator).append("body=").append(Uri.encode(body));
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri.toString()));
        // Subject and body also travel as extras, so a receiver that reads extras rather than the
        // URI still gets them.
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
