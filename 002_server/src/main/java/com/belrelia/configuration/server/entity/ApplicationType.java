/*
 * JPA entity for a kind of application, unique by name, which groups the ApplicationKeyAttribute
 * definitions that its applications fill in. Attributes and the message configuration are inverse
 * sides of relations owned by the other entities. After each load, onLoad walks the attribute list
 * so that it is initialized, and getAttributesStr later turns it into a comma-separated text
 * exposed to JSON.
 */
package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;

/**
 * Tipo de aplicação.
 * 
 * 
 */
@Entity
@Table(name = "SRVCFG_TIPO_APLICACAO", uniqueConstraints = @UniqueConstraint(name = "UK_SRVCFG_TIPO_APLICACAO",
        columnNames = { "NOME_TIPO_APLICACAO" }))
@JsonIgnoreProperties(ignoreUnknown = true)
@Cacheable
@Audited
public class ApplicationType extends Pojo {

    private static final long serialVersionUID = -83942329955306054L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "application_type_gen")
    @SequenceGenerator(name = "application_type_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_TIPO_APLICACAO")
    @Column(name = "ID_TIPO_APLICACAO")
    private Long id;

    /** Nome do tipo de aplicação */
    @Column(name = "NOME_TIPO_APLICACAO", nullable = false)
    private String name;

    /** Chaves de aplicação definidas */
    @OneToMany(mappedBy = "applicationType")
    @OrderBy("id ASC")
    private List<ApplicationKeyAttribute> attributes = new ArrayList<>();

    /** Configuração de mensageria */
    @OneToOne(mappedBy = "applicationType")
    private MessageConfig messageConfig;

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

    // Inverse side of ApplicationKeyAttribute.applicationType, ordered by id ascending; editing
    // only this list is not stored, as JPA persists the owning side.
    public List<ApplicationKeyAttribute> getAttributes() {
        return attributes;
    }

    // The list must stay non-null, because both onLoad and getAttributesStr iterate it without a
    // check.
    public void setAttributes(final List<ApplicationKeyAttribute> attributes) {
        this.attributes = attributes;
    }

    // Inverse side of MessageConfig.applicationType; null when no configuration row points at this
    // type.
    public MessageConfig getMessageConfig() {
        return messageConfig;
    }

    public void setMessageConfig(final MessageConfig messageConfig) {
        this.messageConfig = messageConfig;
    }

    // Joins the attribute names in list order with ", ", for example attributes named host and
    // port give "host, port", and an empty list gives an empty text.
    @JsonProperty(value = "attributesStr")
    public String getAttributesStr() {
        return String.join(", ",
                attributes.stream().map(o -> o.getName()).collect(Collectors.toList()));
    }

    // Runs after the entity is loaded; iterating the list initializes the lazy one-to-many
    // collection while the persistence context is still open, and the getters touch each element.
    @PostLoad
    public void onLoad() {
        for (final ApplicationKeyAttribute applicationKeyAttribute : attributes) {
            // force load
            applicationKeyAttribute.getId();
            applicationKeyAttribute.getName();
        }
    }

}
