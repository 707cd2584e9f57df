/*
 * Common base for network-specific post payloads, exposing each post's text and its author as an
 * ISocialUser.
 */
package de.rallalor.core.api.models.network.social;

import java.io.Serializable;

public abstract class AbstractSocialNewsSource implements Serializable {
    abstract public String getContentText();
    abstract public ISocialUser getSocialUser();
}
