/*
 * JPA entity for a group of parameters and applications, unique by its name and domain together.
 * Groups form a tree through superGroup, with children as the inverse list, and may be bound to an
 * ApplicationType. Applications and parameter values point back at the group, so those collections
 * are read-only views left out of JSON. getExhibitionStr builds the label that JSON shows for a
 * group.
 */
package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.belrelia.configuration.server.entity.value.ParameterValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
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
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Grupo de parâmetros e aplicações.
 * 
 * 
 */
@Entity
@Table(name = "SRVCFG_PARAMETRO_GRUPO", uniqueConstraints = @UniqueConstraint(name = "UK_SRVCFG_PARAMETRO_GRUPO",
        columnNames = { "NOME_GRUPO", "NOME_DOMINIO_GRUPO" }))
@JsonIgnoreProperties(ignoreUnknown = true)
@Cacheable
@Audited
public class Group extends Pojo {

    private static final long serialVersionUID = 1950478698150697198L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "parameter_group_gen")
    @SequenceGenerator(name = "parameter_group_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_PARAMETRO_GRUPO")
    @Column(name = "ID_PARAMETRO_GRUPO")
    private Long id;

    // Required and non-empty; only the pair of name and domain has to be unique, so the same name
    // may recur in another domain.
    @NotEmpty
    @Column(name = "NOME_GRUPO", nullable = false)
    private String name;

    // Second half of the unique key next to name, and also checked by @NotEmpty.
    @NotEmpty
    @Column(name = "NOME_DOMINIO_GRUPO", nullable = false)
    private String domain;

    /** Cadeia de resolução desse grupo */
    @Column(name = "DESC_CADEIA_GRUPO", nullable = true)
    private String chain;

    /** Referência para o grupo superior */
    @ManyToOne
    @JoinColumn(name = "ID_GRUPO_SUPERIOR", foreignKey = @ForeignKey(name = "FK_PRMGRP_PRMGRP"))
    private Group superGroup;

    /** Tipo de aplicação desse grupo */
    @ManyToOne
    @JoinColumn(name = "ID_TIPO_APLICACAO", foreignKey = @ForeignKey(name = "FK_SRVCFG_TIP_APLC_PAR_GRU"),
            nullable = true)
    private ApplicationType applicationType;

    /** Grupos filhos do grupo */
    @JsonIgnore
    @OneToMany(mappedBy = "superGroup")
    @OrderBy("id ASC")
    private List<Group> children = new ArrayList<>();

    /** Aplicações do grupo */
    @JsonIgnore
    @OneToMany(mappedBy = "group")
    @OrderBy("id ASC")
    private List<Application> applications = new ArrayList<>();

    /** Valores dos parâmetros existentes no grupo */
    @JsonIgnore
    @OneToMany(mappedBy = "group")
    @OrderBy("parameterDefinition.fqdn ASC")
    private Set<ParameterValue> paramValues;

    /** Se o grupo foi criado vindo da estrutura XML da aplicação */
    @NotNull
    @Column(name = "IND_ORIGEM_XML", nullable = false)
    private Boolean fromAppSchema = Boolean.FALSE;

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

    // Null marks a top-level group, since the join column keeps its default nullability.
    public Group getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(final Group superGroup) {
        this.superGroup = superGroup;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(final ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    // Inverse side of superGroup, ordered by id; to move a group, set superGroup on the child,
    // because changes made only to this list are not stored.
    public List<Group> getChildren() {
        return children;
    }

    public void setChildren(final List<Group> children) {
        this.children = children;
    }

    // Inverse side of Application.group, ordered by id and hidden from JSON.
    public List<Application> getApplications() {
        return applications;
    }

    public void setApplications(final List<Application> applications) {
        this.applications = applications;
    }

    // The field has no initializer, so a null set is replaced by a new empty HashSet on first
    // access; that set is only held in memory until entries are stored through
    // ParameterValue.group.
    public Set<ParameterValue> getParamValues() {
        if (paramValues == null) {
            paramValues = new HashSet<>();
        }
        return paramValues;
    }

    public void setParamValues(final Set<ParameterValue> paramValues) {
        this.paramValues = paramValues;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(final String chain) {
        this.chain = chain;
    }

    // New instances start as FALSE; setting null breaks the @NotNull rule and the non-nullable
    // column.
    public Boolean isFromAppSchema() {
        return fromAppSchema;
    }

    public void setFromAppSchema(final Boolean fromAppSchema) {
        this.fromAppSchema = fromAppSchema;
    }

    // Concatenates name and domain, for example name "db" and domain "prod" give "db - prod"; a
    // null part prints as "null" under Java string concatenation.
    @JsonProperty(value = "exhibitionStr")
    public String getExhibitionStr() {
        return getName() + " - " + getDomain();
    }

}
