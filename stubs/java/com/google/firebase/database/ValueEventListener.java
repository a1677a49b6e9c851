// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database: not
// served by the registry). AppCore only names the type in its listener map.
package com.google.firebase.database;

/**
 * Declares no methods, unlike Firebase's, which declares onDataChange and onCancelled.
 */
public interface ValueEventListener {
}
