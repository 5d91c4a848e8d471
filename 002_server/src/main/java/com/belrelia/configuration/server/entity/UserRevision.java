/*
 * Envers revision entity stored in SRVCFG_REVISAO: one row per revision of the audited entities,
 * holding its number, its time and the user's name. Each new instance is passed to
 * UserRevisionListener before it is saved.
 */
package com.belrelia.configuration.server.entity;

import com.belrelia.configuration.server.entity.listener.UserRevisionListener;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * Revisão de auditoria, com o usuário que a gerou.
 */
@Entity
@Table(name = "SRVCFG_REVISAO")
@RevisionEntity(UserRevisionListener.class)
public class UserRevision implements Serializable {

    private static final long serialVersionUID = 2390476201538761472L;

    /**
     * The revision number comes from SEQ_SRVCFG_REVISAO, one value at a time.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "user_revision_gen")
    @SequenceGenerator(name = "user_revision_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_REVISAO")
    @RevisionNumber
    @Column(name = "ID_REVISAO")
    private Integer id;

    /**
     * Envers fills it with the revision time in milliseconds since the epoch.
     */
    @RevisionTimestamp
    @Column(name = "DATA_REVISAO")
    private Long timestamp;

    @Column(name = "NOME_USUARIO")
    private String username;

    /**
     * Id and timestamp have no setters: JPA sets them through the fields, where the mapping
     * annotations sit.
     */
    public Integer getId() {
        return id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

}
