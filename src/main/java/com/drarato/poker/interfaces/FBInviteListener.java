/*
 * Callback that receives how many invitations an invite call sent.
 */
package com.drarato.poker.interfaces;

public interface FBInviteListener {
    void numOfInvitationSent(int num);
}
