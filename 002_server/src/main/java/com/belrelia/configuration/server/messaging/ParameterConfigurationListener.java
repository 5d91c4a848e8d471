/*
 * Holds the request handling shared by the sync and async parameter listeners: validate the
 * caller's config info, then find or register the calling application before its parameters are
 * fetched. When createIfNotExists is false, persistRequestApp only looks up an existing
 * application. Otherwise it resolves one through getApplication, which may attach a new
 * application to a group found by searchGroup or created by createGroup. It then stamps the
 * address, port, version and sync time and persists the result. Key maps become key attribute
 * values by matching each map key against the application type's attributes.
 */
package com.belrelia.configuration.server.messaging;

import com.belrelia.configuration.client.ConfigInfo;
import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.belrelia.configuration.client.messaging.GroupSearchField;
import com.belrelia.configuration.client.messaging.GroupSearchMode;
import com.belrelia.configuration.client.messaging.GroupSearchSettings;
import com.belrelia.configuration.client.messaging.ParameterConfigurationRequest;
import com.belrelia.configuration.server.business.ApplicationBusiness;
import com.belrelia.configuration.server.business.ApplicationTypeBusiness;
import com.belrelia.configuration.server.business.GroupBusiness;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.Version;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class ParameterConfigurationListener {

	@Inject
	private ApplicationBusiness applicationBusiness;
	
	@Inject
	private ApplicationTypeBusiness applicationTypeBusiness;

	@Inject
	private GroupBusiness groupBusiness;

	@Inject
	private Logger logger;
	
	/**
	 * Requires a non-null application type and a non-empty key map. The config info itself must be
	 * non-null, or this throws NullPointerException. A blank but non-null type string passes this
	 * check.
	 */
	void validateRequest(ParameterConfigurationRequest request) {
		if (request.getConfigInfo().getApplicationType() == null) {
			throw new IllegalArgumentException("O tipo da aplicação não pode ser nulo!");
		} else if (request.getConfigInfo().getApplicationKey() == null || request.getConfigInfo().getApplicationKey().isEmpty()) {
			throw new IllegalArgumentException("A chave da aplicação não pode ser nula!");
		}
	}

	Application persistRequestApp(ParameterConfigurationRequest request) {
		Application app = null;
		
		// Only an explicit false selects lookup-only mode. Null or true falls through to the
		// find-or-create branch.
		if (request.getCreateIfNotExists() != null && !request.getCreateIfNotExists()) {
			
			ApplicationType applicationType = applicationTypeBusiness.searchByName(request.getConfigInfo().getApplicationType());
			
			if (applicationType != null) {
				// Does the same mapping as parseAppKeyAttrs, inline. Each key name is matched by
				// indexOf against a new ApplicationKeyAttribute of this type, so the match depends
				// on that class's equals. An unknown name gives -1, which List.get rejects with
				// IndexOutOfBoundsException.
				List<ApplicationKeyAttributeValue> applicationKey = request.getConfigInfo().getApplicationKey().entrySet().stream().map((entry) -> {
					ApplicationKeyAttributeValue r = new ApplicationKeyAttributeValue();
					final List<ApplicationKeyAttribute> appTypeAttrs = applicationType.getAttributes();
					r.setKeyAttribute(appTypeAttrs.get(appTypeAttrs.indexOf(new ApplicationKeyAttribute(entry.getKey(), applicationType))));
					r.setValue(entry.getValue());

					return r;
				}).collect(Collectors.toList());
				
				app = applicationBusiness.searchByKey(applicationKey);
				
				// If no application matches, nothing is created and null is returned, so callers
				// must handle a null result.
				if (app != null) {
					app.setAddress(request.getConfigInfo().getLocalAddress());
					app.setPort(request.getConfigInfo().getLocalPort());
					app.setLastSync(new Date());
					
					// A missing client version clears any stored version instead of keeping it.
					if (request.getConfigInfo().getVersion() != null) {
						app.setAppVersion(new Version(request.getConfigInfo().getVersion()));
					} else {
						app.setAppVersion(null);
					}
					
					app = applicationBusiness.persist(app);
				}
							
			} else {
				// An unknown application type is only logged, and the method then returns null.
				logger.warn("O tipo de aplicação não foi encontrado no Servidor: {}. Não será possível consultar Aplicação.",
							request.getConfigInfo().getApplicationType());
			}
			
		} else {
			// getApplication never returns null. It returns the existing application, builds a new
			// one, or throws.
			app = getApplication(request);
			
			if (request.getConfigInfo().getVersion() != null) {
				app.setAppVersion(new Version(request.getConfigInfo().getVersion()));
			} else {
				app.setAppVersion(null);
			}
			
			app.setAddress(request.getConfigInfo().getLocalAddress());
			app.setPort(request.getConfigInfo().getLocalPort());
			app.setLastSync(new Date());
			
			// The instance returned by persist replaces app, so callers get the persisted one.
			app = applicationBusiness.persist(app);
		}

		return app;
	}

	/**
	 * Retorna a aplicação com a chave informada. Se não encontrar, cria uma nova
	 * aplicação (não persistida), associando-a ao grupo encontrado conforme as
	 * configurações de busca de grupo, ou a um novo grupo, conforme o modo de criação.
	 * @param request
	 * @return
	 */
	private Application getApplication(ParameterConfigurationRequest request) {
		ConfigInfo configInfo = request.getConfigInfo();
		String groupName = configInfo.getGroupName();
		String groupDomain = configInfo.getGroupDomainName();
		
		// A request without search settings uses the LEGACY preset.
		GroupSearchSettings groupSearchSettings = Optional.ofNullable(request.getGroupSearchSettings())
											.orElse(GroupSearchSettings.LEGACY);

		Application app = null;
		Group group = null;
		
		// Unlike validateRequest, this also rejects a blank type string.
		requiresNotBlank(configInfo.getApplicationType(), "Tipo de aplicação não informado");
		ApplicationType appType = applicationTypeBusiness.searchByName(configInfo.getApplicationType());
		if (appType == null) {
			throw new ConfigurationServiceException("Tipo de aplicação não encontrado no Banco de Dados: " + configInfo.getApplicationType());
		}
		
		List<ApplicationKeyAttributeValue> appKeyAttrs = 
				parseAppKeyAttrs(appType, configInfo.getApplicationKey());

		app = applicationBusiness.searchByKey(appKeyAttrs);
		
		if (app != null) {
			// return aplicação existente
			return app;
		}

		// The group lookup uses the contingency key, not the application's own key. A null or
		// empty contingency map becomes null, and searchGroup then skips that field.
		group = searchGroup(
								groupSearchSettings.getSearchPriority(),
								groupSearchSettings.getSearchMode(),
								parseAppKeyAttrs(appType, configInfo.getContingencyAppKey()),
								groupName, 
								groupDomain
							);

		if (group == null) {

			// Only ALWAYS creates a group. NEVER and any other mode throw, so a new application is
			// never built without a group.
			switch (groupSearchSettings.getCreationMode()) {
				case ALWAYS:
					// tentar criar um novo grupo não encontrado com super group e domain informados
	
					group = createGroup(configInfo.getSuperGroupName(), 
										configInfo.getSuperGroupDomainName(), 
										groupName, groupDomain, 
										appType);
					
					break;
				case NEVER:
					throw new ConfigurationServiceException("Não foi possível localizar grupo de parâmetros da aplicação");
				default:
					throw new IllegalArgumentException("Modo de criação de grupo informado não suportado");
			}

		}

		// The new application is not persisted here. persistRequestApp saves it after setting the
		// version, address, port and sync time.
		app = new Application();
		app.setApplicationKey(appKeyAttrs);
		app.setAppType(appType);
		app.setGroup(group);
		// A missing or blank name falls back to the default name. Because orElse takes a value,
		// defaultAppName is evaluated even when a name is given.
		app.setName(
					Optional.ofNullable(configInfo.getApplicationName())
					.filter(StringUtils::isNotBlank)
					.orElse(defaultAppName(
							appType, 
							appKeyAttrs))
					);

		return app;
	}

	/**
	 * Creates a child group under an existing super group. All four names must be non-blank and
	 * the super group must already exist, or it throws before anything is persisted.
	 */
	private Group createGroup(String superGroupName, String superGroupDomainName, String groupName,
			String groupDomainName, ApplicationType appType) {
		requiresNotBlank(superGroupName, "Nome do Super Grupo deve ser informado para criação de um novo grupo");
		requiresNotBlank(superGroupDomainName, "Nome do Domínio do Super Grupo deve ser informado para criação de um novo grupo");
		requiresNotBlank(groupName, "Nome do Grupo deve ser informado para criação de um novo grupo");
		requiresNotBlank(groupDomainName, "Nome do Domínio do Grupo deve ser informado para criação de um novo grupo");

		Group superGroup = groupBusiness.searchByUK(superGroupName, superGroupDomainName);
		if (superGroup == null) {
			throw new ConfigurationServiceException(
					String.format("Super Grupo '%s:%s' não encontrado no Banco de Dados",
							superGroupName,
							superGroupDomainName));
		}
		
		Group group = new Group();
		group.setSuperGroup(superGroup);
		group.setApplicationType(appType);
		
		group.setFromAppSchema(true);
		group.setName(groupName);
		group.setDomain(groupDomainName);
		group = groupBusiness.persist(group);
		
		// A null from persist counts as a failure and is reported with the group's name and
		// domain.
		if (group == null) {
			throw new ConfigurationServiceException(
					String.format("Falha ao persistir Grupo '%s:%s' no Banco de Dados",
							groupName,
							groupDomainName));
		}
		
		return group;
	}
	
	/**
	 * Returns its argument so it can be used inline, but the callers here ignore the result.
	 */
	private static String requiresNotBlank(String str, String errMsg) {
		if (StringUtils.isBlank(str)) {
			throw new IllegalArgumentException(errMsg);
		} else {
			return str;
		}
	}
		
	/**
	 * A null or empty map gives null, not an empty list. Each entry becomes a value bound to the
	 * attribute that equals a new ApplicationKeyAttribute(name, type), so an unmatched name makes
	 * indexOf return -1 and get fail. The order of the result follows the map's iteration order.
	 */
	private static List<ApplicationKeyAttributeValue> parseAppKeyAttrs(ApplicationType appType, Map<String, String> appKey) {
		if (appKey != null && !appKey.isEmpty()) {
			final List<ApplicationKeyAttribute> appTypeAttrs = appType.getAttributes();
			return appKey.entrySet().stream().map((entry) -> {
				ApplicationKeyAttributeValue r = new ApplicationKeyAttributeValue();
				r.setKeyAttribute(appTypeAttrs.get(appTypeAttrs.indexOf(new ApplicationKeyAttribute(entry.getKey(), appType))));
				r.setValue(entry.getValue());
	
				return r;
			}).collect(Collectors.toList());
		} else {
			return null;
		}
	}
	

	/**
	 * Walks the priority list in order and skips any field whose inputs are missing.
	 * FIRST_GROUP_FOUND stops at the first field that yields a group. FIRST_FIELD_SET stops at the
	 * first field with inputs, even if that lookup found nothing. Any other mode tries every
	 * field, and the last searched field's result wins, even a null. For example, with priority
	 * [CONTINGENCY_APP_KEY, GROUP], FIRST_FIELD_SET and a contingency key that matches no
	 * application, the loop stops after the first field and returns null.
	 */
	private Group searchGroup(List<GroupSearchField> searchPriority, GroupSearchMode searchMode,
			List<ApplicationKeyAttributeValue> contingencyAppKey, String groupName, String groupDomain) {
		Group group = null;

		if (searchPriority == null || searchPriority.isEmpty()) return null;
		

		for (GroupSearchField f: searchPriority) {
			boolean fieldSet = false;
			
			if (f == GroupSearchField.CONTINGENCY_APP_KEY) {
				fieldSet = !(contingencyAppKey == null || contingencyAppKey.isEmpty());
				
				if (!fieldSet) {
					continue;
				}
				
				// Takes the group of the application that owns the contingency key, or null if no
				// application matches.
				group = Optional.ofNullable(applicationBusiness.searchByKey(contingencyAppKey))
						.map((application) -> application.getGroup())
						.orElse(null);
				
			} else if (f == GroupSearchField.GROUP) {
				fieldSet = StringUtils.isNotBlank(groupName) && StringUtils.isNotBlank(groupDomain); 
				
				if (!fieldSet) {
					continue;
				}
				
				group = groupBusiness.searchByUK(groupName, groupDomain);
			} else {
				logger.warn("Prioridade de consulta de grupo '{}' ainda não implementada, será ignorado", f);
			}
			
			if( (group != null &&  searchMode == GroupSearchMode.FIRST_GROUP_FOUND) ||
				(fieldSet && (searchMode == GroupSearchMode.FIRST_FIELD_SET)) ) {
				break;
			}
		} // for search group
		
		return group;
	}
	
	/**
	 * Joins the type name and the key values with underscores, in list order. For example, type
	 * POS with values 12 and 3 gives POS_12_3. The list must be non-null.
	 */
	private static String defaultAppName(ApplicationType appType, List<ApplicationKeyAttributeValue> appKeyAttrs) {
		return appType.getName() + "_" 
				+ String.join("_", appKeyAttrs.stream()
						.map((l) -> l.getValue())
						.collect(Collectors.toList()));
	}
	
}
