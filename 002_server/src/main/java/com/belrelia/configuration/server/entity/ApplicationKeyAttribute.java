/*
 * Maps one named attribute of an application type's key to table SRVCFG_ATRIBUTO_APLICACAO, where
 * a name may occur once per type. Its equals and hashCode replace Pojo's id-based ones with name
 * and type. So two unsaved attributes with the same name in the same type already count as equal.
 */
package com.belrelia.configuration.server.entity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Atributo da chave de aplicação de um tipo de aplicação.
 */
@Entity
@Table(name = "SRVCFG_ATRIBUTO_APLICACAO", uniqueConstraints = @UniqueConstraint(name = "UK_SRVCFG_ATRIBUTO_APLICACAO",
        columnNames = { "NOME_ATRIBUTO", "ID_TIPO_APLICACAO" }))
@JsonIgnoreProperties(ignoreUnknown = true)
@Audited
public class ApplicationKeyAttribute extends Pojo {

    private static final long serialVersionUID = -2297390531949262727L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "application_key_attribute_gen")
    @SequenceGenerator(name = "application_key_attribute_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_ATRIBUTO_APLICACAO")
    @Column(name = "ID_ATRIBUTO_APLICACAO")
    private Long id;

    /** Nome do atributo */
    @Column(name = "NOME_ATRIBUTO", nullable = false)
    private String name;

    /** Tipo de aplicação do atributo */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "ID_TIPO_APLICACAO", foreignKey = @ForeignKey(name = "FK_ATRAPL_TIPAPL"), nullable = false)
    private ApplicationType applicationType;

    public ApplicationKeyAttribute() {
    }

    // Leaves the id null; the sequence assigns it on persist.
    public ApplicationKeyAttribute(final String name, final ApplicationType applicationType) {
        this.name = name;
        this.applicationType = applicationType;
    }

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

    // The type is left out of JSON, so an attribute read from JSON has no type until one is set.
    // Until then, equals matches only attributes that also lack a type.
    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(final ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    // Two attributes are the same when they have the same name, in any case (names are stored
    // upper-case), in the same application type.
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationKeyAttribute)) {
            return false;
        }
        final ApplicationKeyAttribute other = (ApplicationKeyAttribute) obj;
        // For example, "loja" and "LOJA" in the same type are equal. A null name makes this false
        // for any other object, even one that also has no name. The type comparison uses Pojo's id
        // equality, so two types without ids match only if they are the same instance.
        return name != null && name.equalsIgnoreCase(other.getName()) && Objects.equals(applicationType, other.getApplicationType());
    }

    @Override
    public int hashCode() {
        // Upper-casing the name gives "loja" and "LOJA" the same hash, as equals requires.
        return Objects.hash(name != null ? name.toUpperCase() : null, applicationType);
    }

}
