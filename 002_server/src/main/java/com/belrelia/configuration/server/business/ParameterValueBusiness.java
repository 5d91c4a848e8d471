/*
 * Business layer for parameter values: plain lookups and persistence go through DelegateCrud to
 * ParameterValueDAO, and persist adds domain validation and category upper-casing.
 * searchByApplicationKey serves a client asking for its parameters. It resolves the application
 * from its key, or registers a new one in the group of a contingency application, then returns its
 * hierarchical parameter values and records version and last sync. cloneBetweeGroups copies one
 * group's values into another group as new rows through the same persist path.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.dao.ParameterValueDAO;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.exception.ApplicationException;
import com.belrelia.configuration.server.exception.ViolationApplicationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.transaction.Transactional;

import org.slf4j.Logger;

@ApplicationScoped
public class ParameterValueBusiness extends DelegateCrud<ParameterValue, Long, GenericDAO<ParameterValue, Long>> {

    @Inject
    private Logger LOGGER;

    @Inject
    private ParameterValueDAO dao;

    @Inject
    private ApplicationBusiness applicationBusiness;

    @Inject
    private ApplicationTypeBusiness applicationTypeBusiness;

    public List<ParameterValue> searchHierachicalParamValues(Application app) {
        return dao.searchHierachicalParamValues(app);
    }

    /**
     * The filter must carry an "app.id" entry; a missing or non-numeric id makes Long.parseLong
     * throw NumberFormatException.
     */
    public FilterResult<ParameterValue> searchHierachicalParamValues(FilterQuery filter) {
        return dao.searchHierachicalParamValues(filter,
                applicationBusiness.search(Long.parseLong(filter.getFiltro().get("app.id"))));
    }

    public List<ParameterValue> searchByGroup(Long groupId) {
        return dao.searchByGroup(groupId);
    }

    public ParameterValue searchBy(ParameterDefinition parameterDef, Group group) {
        return dao.searchBy(parameterDef, group);
    }

    public List<ParameterValue> searchBy(ParameterDefinition parameterDef) {
        return dao.searchBy(parameterDef);
    }

    /**
     * Validation runs on the raw value before the category is upper-cased with the default locale;
     * a null category fails at toUpperCase.
     */
    @Override
    public ParameterValue persist(ParameterValue paramValue) {
        validatePersist(paramValue);
        paramValue.setCategory(paramValue.getCategory().toUpperCase());
        return super.persist(paramValue);
    }

    /**
     * Throws ViolationApplicationException on a key-size mismatch and ApplicationException when no
     * application, type or contingency match is found. Otherwise returns the values and saves the
     * client's version and sync time.
     */
    @Transactional
    public List<ClientValueDTO<?>> searchByApplicationKey(Application appSrc, String[] contingencyAppKey) {
        List<ClientValueDTO<?>> retorno = null;

        ApplicationType appType = applicationTypeBusiness.searchByName(appSrc.getAppType().getName());

        // The key-size check applies only when the type is known; a type with three attributes
        // rejects a two-value key.
        if (appType != null && appSrc.getApplicationKey().size() != appType.getAttributes().size()) {
            throw new ViolationApplicationException("A chave da aplicação está inconsistente com o seu tipo. " +
                "(tamanho chave app:" + appSrc.getApplicationKey().size() + ", tamanho chave do tipo: " +
                appType.getAttributes().size());
        }

        Application app = applicationBusiness.searchByKeyTypeNames(appSrc);
        // Contingency registration happens only when no application matches the key and at least
        // one contingency entry is given.
        if (app == null && contingencyAppKey != null && contingencyAppKey.length > 0) {
            if (appType == null)
                throw new ApplicationException("O tipo da aplicação não existe no Servidor de Configuração.");
            List<ApplicationKeyAttributeValue> listContingencyAppKey = new ArrayList<ApplicationKeyAttributeValue>();
            // Rebinds each incoming key value to the stored attribute of the same name. A name the
            // type lacks makes get() throw NoSuchElementException.
            for (ApplicationKeyAttributeValue applicationKeyAttributeValue : appSrc.getApplicationKey()) {
                ApplicationKeyAttribute attribute = appType.getAttributes().stream()
                        .filter(att -> att.getName().equals(applicationKeyAttributeValue.getKeyAttribute().getName())).findFirst().get();
                applicationKeyAttributeValue.setKeyAttribute(attribute);
            }
            for (String string : contingencyAppKey) {
                // Each entry is "attribute=value", e.g. "store=12" gives attribute store and value
                // "12". An entry without '=' fails at split[1].
                String[] split = string.split("=");
                ApplicationKeyAttributeValue keyValue = new ApplicationKeyAttributeValue();
                ApplicationKeyAttribute attribute = appType.getAttributes().stream().filter(att -> att.getName().equals(split[0])).findFirst().get();
                keyValue.setKeyAttribute(attribute);
                keyValue.setValue(split[1]);
                listContingencyAppKey.add(keyValue);
            }

            Application appContingency = applicationBusiness.searchByKey(listContingencyAppKey);
            if (appContingency == null)
                throw new ApplicationException("A chave de contingência informada não corresponde a uma aplicação no Servidor de Configuração.");

            appSrc.setAppType(appType);
            // The new name joins the type and key values, e.g. type POS with key values 12 and A
            // becomes POS_12_A.
            appSrc.setName(appType.getName() + "_" + String.join("_",
                    appSrc.getApplicationKey().stream().map(l -> l.getValue()).collect(Collectors.toList())));
            // Taking the contingency application's group gives the new application that group's
            // parameter values.
            appSrc.setGroup(appContingency.getGroup());
            app = applicationBusiness.persist(appSrc);
        }

        if (app != null) {
            List<ParameterValue> values = searchHierachicalParamValues(app);
            retorno = values.parallelStream()
                    .map(p -> new ClientValueDTO<>(p.getParameterDefinition().getFqdn(), p.getValue()))
                    .collect(Collectors.toList());

            LOGGER.info("Retorno da consulta de parâmetros para [ " +
                    appSrc.getApplicationKey().stream()
                            .map(k -> k.getKeyAttribute().getName() + "=" + k.getValue())
                            .collect(Collectors.joining(",")) + " ]:\n" +
                        retorno.stream()
                            .map(p -> p.getFqdn() + "=" + p.getValue())
                            .collect(Collectors.joining("\n")));
            // The version reported by the client overwrites the stored one, and the sync time is
            // saved with it.
            app.setAppVersion(appSrc.getAppVersion());
            app.setLastSync(new Date());
            applicationBusiness.persist(app);
        } else {
            throw new ApplicationException("A aplicação consultada não foi encontrada no Servidor de Configurações.");
        }
        return retorno;
    }

    /**
     * Rejects only when the domain is non-empty, the raw value is non-null, and the domain lacks
     * it. An empty domain or null raw value always passes.
     */
    public void validatePersist(ParameterValue paramValue){
        //Valida se o valor pertence ao domínio do parâmetro
        if(
            paramValue.getDomain() != null
            && !paramValue.getDomain().isEmpty()
            && paramValue.getRawValue() != null
            && !paramValue.getDomain().contains(paramValue.getRawValue())
        ){
            throw new ViolationApplicationException("Valor da alteração está fora do domínio do parâmetro: "+paramValue.getDomain().toString());
        }
    }

    @Override
    protected GenericDAO<ParameterValue, Long> getDelegate() {
        return dao;
    }

    /**
     * Detaching first keeps the id, version and group changes off the source rows, so each value
     * is saved as a new row in groupDst. The validation and upper-casing in persist apply to every
     * copy.
     */
    public List<ParameterValue> cloneBetweeGroups(Long groupIdSrc, Group groupDst) {
        List<ParameterValue> parametersList = searchByGroup(groupIdSrc);
        dao.detach(parametersList);
        for (ParameterValue p : parametersList){
            p.setId(null);
            p.setVersion(null);
            p.setGroup(groupDst);
            persist(p);
        }
        return parametersList;
    }
}
