/*
 * Envers calls newRevision for each new revision entity; this listener casts that entity to
 * UserRevision and writes the same fixed username string on every revision.
 */
package com.belrelia.configuration.server.entity.listener;

import com.belrelia.configuration.server.entity.UserRevision;

import org.hibernate.envers.RevisionListener;

public class UserRevisionListener implements RevisionListener {

    @Override
    public void newRevision(Object revisionEntity) {
        UserRevision userRevision = (UserRevision) revisionEntity;

        userRevision.setUsername("NO_DEF");
    }

}
