/*
 * Maps one localized description of a parameter definition to a database row: a short text, a
 * complete text and the locale they are written in, with the locale stored through
 * LocaleConverter. Each row must point to exactly one ParameterDefinition, and many descriptions
 * can share that definition. New instances start with the Brazilian Portuguese locale until a
 * setter or a load replaces it. The entity is marked cacheable and is audited by Envers, but the
 * related definition is not tracked as an audited target.
 */
package com.belrelia.configuration.server.entity;

import com.belrelia.configuration.server.entity.converter.LocaleConverter;

import java.util.Locale;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "SRVCFG_PARAMETRO_DESCRICAO")
@Cacheable
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class ParameterDescription extends Pojo {

    private static final long serialVersionUID = -4847627859138604126L;


    /**
     * With allocationSize 1, each insert takes exactly one value from the sequence, so no block of
     * ids is reserved in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "parameter_description_gen")
    @SequenceGenerator(name = "parameter_description_gen", initialValue = 1,
            allocationSize = 1, sequenceName = "SEQ_SRVCFG_PARAMETRO_DESCRICAO")
    @Column(name = "ID_PARAMETRO_DESCRICAO")
    private Long id;

    @Column(name = "DESC_PARAMETRO_COMPLETA")
    private String completeDescription;

    @Column(name = "DESC_PARAMETRO")
    private String description;

    @Convert(converter = LocaleConverter.class)
    @Column(name = "DESC_LOCALIZACAO")
    private Locale locale;


    /**
     * The join column is not nullable, so persisting a description with no definition set fails at
     * the database.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PARAMETRO_DEFINICAO", foreignKey = @ForeignKey(name = "FK_PRMDSC_PRMDEF"),
            nullable = false)
    private ParameterDefinition parameterDefinition;


    public ParameterDescription() {
        super();

        // This default applies to instances built in code; rows read by the provider get the
        // locale stored in the column.
        locale = new Locale("pt", "BR");
    }


    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCompleteDescription() {
        return completeDescription;
    }

    public void setCompleteDescription(String completeDescription) {
        this.completeDescription = completeDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public ParameterDefinition getParameterDefinition() {
        return parameterDefinition;
    }

    public void setParameterDefinition(ParameterDefinition parameterDefinition) {
        this.parameterDefinition = parameterDefinition;
    }

}
