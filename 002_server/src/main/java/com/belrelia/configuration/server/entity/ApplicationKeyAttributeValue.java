/*
 * JPA entity holding the string value that one Application stores for one ApplicationKeyAttribute,
 * cached and audited by Envers. The unique constraint on the application and attribute columns
 * allows at most one value row per pair, and the id comes from its own sequence, one number per
 * insert. Both references and the value are required, and the owning application is left out of
 * JSON, so serialized rows carry only the attribute and its value.
 */
package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Cacheable;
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
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Valores dos atributos.
 * 
 * 
 */
@Entity
@Table(name = "SRVCFG_VALOR_ATRIBUTO", uniqueConstraints = @UniqueConstraint(name = "UK_SRVCFG_VALOR_ATRIBUTO",
        columnNames = { "ID_APLICACAO", "ID_ATRIBUTO_APLICACAO" }))
@Cacheable
@Audited
public class ApplicationKeyAttributeValue extends Pojo {

    private static final long serialVersionUID = -8397674082027686614L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "application_key_attribute_value_gen")
    @SequenceGenerator(name = "application_key_attribute_value_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_VALOR_ATRIBUTO")
    @Column(name = "ID_VALOR_ATRIBUTO")
    private Long id;

    /** Referência para a aplicação */
    @JsonIgnore
    @NotNull
    @ManyToOne
    @JoinColumn(name = "ID_APLICACAO", foreignKey = @ForeignKey(name = "FK_VALATR_APLICA"), nullable = false)
    private Application application;

    /** Referência para o atributo de chave */
    @NotNull
    @ManyToOne
    @JoinColumn(name = "ID_ATRIBUTO_APLICACAO", foreignKey = @ForeignKey(name = "FK_VALATR_ATRAPL"), nullable = false)
    private ApplicationKeyAttribute keyAttribute;

    /** Valor do atributo */
    @NotEmpty
    @Column(name = "VAL_ATRIBUTO", nullable = false)
    private String value;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    // Still usable from Java code even though @JsonIgnore drops it from JSON output.
    public Application getApplication() {
        return application;
    }

    // Must be set before persisting, since both @NotNull and the non-nullable join column reject a
    // missing application.
    public void setApplication(final Application application) {
        this.application = application;
    }

    public ApplicationKeyAttribute getKeyAttribute() {
        return keyAttribute;
    }

    // Also required; together with the application it forms the unique key, so giving a second row
    // the same pair fails on insert.
    public void setKeyAttribute(final ApplicationKeyAttribute keyAttribute) {
        this.keyAttribute = keyAttribute;
    }

    public String getValue() {
        return value;
    }

    // Bean validation rejects null or empty text through @NotEmpty, and the column is non-nullable
    // as well.
    public void setValue(final String value) {
        this.value = value;
    }

}
