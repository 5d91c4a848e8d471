/*
 * Maps one client application of the configuration service to table SRVCFG_APLICACAO. It holds the
 * messaging address and port the server reaches it at, its version, its last synchronization time
 * and whether the server sends it the parameters. It belongs to one required application type and
 * at most one group, and owns the ordered values of its key attributes. From Pojo it takes the
 * optimistic-lock version column and id-based equality, so two unsaved instances are equal only if
 * they are the same object. Envers audits its changes.
 */
package com.belrelia.configuration.server.entity;

import com.belrelia.configuration.server.entity.converter.VersionConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Aplicação cliente do serviço de configuração.
 */
@Entity
@Table(name = "SRVCFG_APLICACAO")
@JsonIgnoreProperties(ignoreUnknown = true)
@Audited
public class Application extends Pojo {

    private static final long serialVersionUID = 6150436310372473263L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "application_gen")
    @SequenceGenerator(name = "application_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_APLICACAO")
    @Column(name = "ID_APLICACAO")
    private Long id;

    /** Nome da aplicação */
    @Column(name = "NOME_APLICACAO")
    private String name;

    /** Endereço de mensageria da aplicação */
    @Column(name = "DESC_ENDERECO")
    private String address;

    /** Porta de mensageria da aplicação */
    @Column(name = "NUM_PORTA")
    private Integer port;

    /** Data da última sincronização */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_ULTIMA_SINCRONIZACAO")
    private Date lastSync;

    /** Versão da aplicação */
    @Convert(converter = VersionConverter.class)
    @Column(name = "DESC_VERSAO_APLICACAO")
    private Version appVersion;

    /** Se o servidor envia a parametrização à aplicação */
    @Column(name = "IND_SINCRONIZACAO_BIDIRECIONAL", nullable = false)
    private boolean twoWaySync;

    /** Tipo da aplicação */
    @ManyToOne
    @JoinColumn(name = "ID_TIPO_APLICACAO", foreignKey = @ForeignKey(name = "FK_APLICA_TIPAPL"), nullable = false)
    private ApplicationType appType;

    /** Grupo da aplicação */
    @ManyToOne
    @JoinColumn(name = "ID_PARAMETRO_GRUPO", foreignKey = @ForeignKey(name = "FK_APLICA_PRMGRP"))
    private Group group;

    /** Valores dos atributos da chave da aplicação */
    @OneToMany(mappedBy = "application", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @OrderBy("id ASC")
    private List<ApplicationKeyAttributeValue> applicationKey = new ArrayList<>();

    /**
     * Pojo bases equals and hashCode on this value, so an instance's hash changes when the
     * sequence assigns the id on persist. Keep unsaved instances out of hash-based collections
     * until then.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(final Integer port) {
        this.port = port;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public void setLastSync(final Date lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Stored as text through VersionConverter. ActivationRulesTest shows that a VersionRule serves
     * an application whose version is null or blank.
     */
    public Version getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(final Version appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Primitive and mapped to a non-null column, so a new instance starts as false and is saved as
     * false unless set.
     */
    public boolean isTwoWaySync() {
        return twoWaySync;
    }

    public void setTwoWaySync(final boolean twoWaySync) {
        this.twoWaySync = twoWaySync;
    }

    public ApplicationType getAppType() {
        return appType;
    }

    public void setAppType(final ApplicationType appType) {
        this.appType = appType;
    }

    /**
     * May be null: this join column allows it, unlike the one for the application type.
     */
    public Group getGroup() {
        return group;
    }

    public void setGroup(final Group group) {
        this.group = group;
    }

    /**
     * Returns the live list, loaded eagerly and ordered by id. With orphan removal, an element
     * removed from it is deleted from its table on flush.
     */
    public List<ApplicationKeyAttributeValue> getApplicationKey() {
        return applicationKey;
    }

    /**
     * Each value's application field owns the relation, so each element must point back to this
     * application for the link to be stored.
     */
    public void setApplicationKey(final List<ApplicationKeyAttributeValue> applicationKey) {
        this.applicationKey = applicationKey;
    }

}
