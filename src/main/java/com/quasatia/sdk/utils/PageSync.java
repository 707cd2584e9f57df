package com.quasatia.sdk.utils;

/**
 * Has no members; the timestamp-check download runs in SyncTask.
 */
public class PageSync {

}
/*
 * C'est quoi que ca fait ?
 * 
 * il va telecharger le fichier timestamp et il le compare avec le timestamp du fichier local
 * si le timestamp est different, il va faire le download des pages, sinon cancel
 */
