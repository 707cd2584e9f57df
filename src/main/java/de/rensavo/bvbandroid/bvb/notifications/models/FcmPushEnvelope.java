package de.rensavo.bvbandroid.bvb.notifications.models;

/**
 * The push envelope type that FcmService reads; DataDeserializer builds it as the given type.
 */
public class FcmPushEnvelope extends PushEnvelope {
}
