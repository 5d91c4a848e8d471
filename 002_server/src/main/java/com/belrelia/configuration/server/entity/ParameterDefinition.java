package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.belrelia.configuration.server.entity.serializer.LocaleThreadLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Definição de Parâmetro.
 * 
 * 
 */
@Entity
@Table(name = "SRVCFG_PARAMETRO_DEFINICAO", uniqueConstraints = @UniqueConstraint(name = "UK_SRVCFG_PARAMETRO_DEFINICAO",
        columnNames = { "DESC_PARAMETRO_DEFINICAO" }))
@JsonIgnoreProperties(ignoreUnknown = true)
@Cacheable
@Audited
public class ParameterDefinition extends Pojo {

    // fqdn is unique across definitions and must be non-empty; hidden defaults to false and
    // validation rejects null.
    private static final long serialVersionUID = 2655599388104734681L;

    /** Id */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "parameter_definition_gen")
    @SequenceGenerator(name = "parameter_definition_gen", initialValue = 1, allocationSize = 1,
            sequenceName = "SEQ_SRVCFG_PARAMETRO_DEFINICAO")
    @Column(name = "ID_PARAMETRO_DEFINICAO")
    private Long id;

    /** Descrições */
    @JsonIgnore
    @OneToMany(mappedBy = "parameterDefinition")
    private List<ParameterDescription> descriptions = new ArrayList<>();

    /** Nome completo do parâmetro */
    @NotEmpty
    @Column(name = "DESC_PARAMETRO_DEFINICAO", nullable = false)
    private String fqdn;

    /** Se o parâmetro deve ser ocultado ao usuário */
    @NotNull
    @Column(name = "IND_OCULTO", nullable = false)
    private Boolean hidden = Boolean.FALSE;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(final String fqdn) {
        this.fqdn = fqdn;
    }

    // Inverse side, left out of JSON; both description getters and onLoad expect a non-null list.
    public List<ParameterDescription> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(final List<ParameterDescription> descriptions) {
        this.descriptions = descriptions;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(final Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Retorna a descrição resumida do parâmetro com base no Locale definido na sessão.
     * 
     * @return descrição resumida
     */
    @JsonProperty
    public String getDescription() {
        // Falls back to the first description when no entry's locale equals the one from
        // LocaleThreadLocal, and to an empty text when there is none.
        String ret = descriptions.isEmpty() ? "" : descriptions.get(0).getDescription();
        final Locale locale = LocaleThreadLocal.get();
        for (final ParameterDescription parameterDescription : descriptions) {
            if (parameterDescription.getLocale().equals(locale)) {
                ret = parameterDescription.getDescription();
                break;
            }
        }
        return ret;
    }

    /**
     * Retorna a descrição completa do parâmetro com base no Locale definido na sessão.
     * 
     * @return descrição completa
     */
    @JsonProperty
    public String getCompleteDescription() {
        // Same lookup as getDescription: the first entry matching the current locale wins, else
        // the first entry, else an empty text.
        String ret = descriptions.isEmpty() ? "" : descriptions.get(0).getCompleteDescription();
        final Locale locale = LocaleThreadLocal.get();
        for (final ParameterDescription parameterDescription : descriptions) {
            if (parameterDescription.getLocale().equals(locale)) {
                ret = parameterDescription.getCompleteDescription();
                break;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return fqdn;
    }

    // Runs after each load so every description is read while the entity is attached, letting the
    // description getters work after detach.
    @PostLoad
    public void onLoad() {
        for (final ParameterDescription parameterDescription : descriptions) {
            // force load
            parameterDescription.getCompleteDescription();
        }
    }

    // Extends the superclass hash with fqdn; a null fqdn adds 0, e.g. fqdn "a" gives 31 * super +
    // 97.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (fqdn == null ? 0 : fqdn.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only when the superclass check passes, classes are exactly the same and fqdn
        // matches; two null fqdns count as equal, and a subclass instance never equals.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ParameterDefinition other = (ParameterDefinition) obj;
        if (fqdn == null) {
            if (other.fqdn != null) {
                return false;
            }
        } else if (!fqdn.equals(other.fqdn)) {
            return false;
        }
        return true;
    }

}
