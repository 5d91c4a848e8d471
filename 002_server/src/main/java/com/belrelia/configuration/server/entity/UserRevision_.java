/*
 * Static metamodel for UserRevision, giving Criteria queries typed handles to its revision id,
 * timestamp and recorded username.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserRevision.class)
public abstract class UserRevision_ {

    public static volatile SingularAttribute<UserRevision, Integer> id;
    public static volatile SingularAttribute<UserRevision, Long> timestamp;
    public static volatile SingularAttribute<UserRevision, String> username;

}
