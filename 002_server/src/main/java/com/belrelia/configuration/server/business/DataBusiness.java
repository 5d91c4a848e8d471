/*
 * Imports uploaded XML configuration files into the database, and exports schemas, stored reports
 * and group parameters back out. An upload is copied into a temporary directory. processDataFile
 * then validates it against an XSD generated at runtime from DTO_CLASSES, unmarshals it into
 * XMLData and applies its sections in a fixed order: removals, application type, groups,
 * applications, parameter values. Each section returns a text fragment for a single execution
 * report. The file and the report are then moved under a per-application-type folder of the
 * repository directory and recorded as an UploadedData row. pushSchemaStream, pushReport and
 * pushParameters serve the export direction.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.dao.UploadedDataDAO;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.MessageConfig;
import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.UploadedData;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.xml.ApplicationDTO;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeDTO;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeValueDTO;
import com.belrelia.configuration.server.entity.xml.ApplicationTypeDTO;
import com.belrelia.configuration.server.entity.xml.DTO;
import com.belrelia.configuration.server.entity.xml.GroupDTO;
import com.belrelia.configuration.server.entity.xml.MessageConfigDTO;
import com.belrelia.configuration.server.entity.xml.ParameterDefinitionDTO;
import com.belrelia.configuration.server.entity.xml.ParameterDescriptionDTO;
import com.belrelia.configuration.server.entity.xml.XMLData;
import com.belrelia.configuration.server.entity.xml.converter.ApplicationTypeConverterToDTO;
import com.belrelia.configuration.server.entity.xml.converter.DTOConverterToApplication;
import com.belrelia.configuration.server.entity.xml.converter.DTOConverterToApplicationType;
import com.belrelia.configuration.server.entity.xml.converter.DTOConverterToGroup;
import com.belrelia.configuration.server.entity.xml.converter.DTOConverterToParameterDefinition;
import com.belrelia.configuration.server.entity.xml.converter.GroupConverterToDTO;
import com.belrelia.configuration.server.entity.xml.converter.rule.DTOConverterToActivationRule;
import com.belrelia.configuration.server.entity.xml.converter.value.DTOConverterToParameterValue;
import com.belrelia.configuration.server.entity.xml.converter.value.ParameterValueConverterToDTO;
import com.belrelia.configuration.server.entity.xml.rule.ActivationRuleDTO;
import com.belrelia.configuration.server.entity.xml.rule.TemporalRuleDTO;
import com.belrelia.configuration.server.entity.xml.rule.VersionRuleDTO;
import com.belrelia.configuration.server.entity.xml.value.BigDecimalValueDTO;
import com.belrelia.configuration.server.entity.xml.value.BooleanValueDTO;
import com.belrelia.configuration.server.entity.xml.value.DateValueDTO;
import com.belrelia.configuration.server.entity.xml.value.IntergerValueDTO;
import com.belrelia.configuration.server.entity.xml.value.ParameterValueDTO;
import com.belrelia.configuration.server.entity.xml.value.StringValueDTO;
import com.belrelia.configuration.server.entity.xml.wiper.XMLDataWiper;
import com.belrelia.configuration.server.exception.ApplicationException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.transaction.Transactional;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * CDI bean with one instance per application; the generic CRUD operations inherited from
 * DelegateCrud go to the UploadedDataDAO that getDelegate returns.
 */
@ApplicationScoped
public class DataBusiness extends DelegateCrud<UploadedData, Long, GenericDAO<UploadedData, Long>> {

	@Inject
	private UploadedDataDAO dao;
	@Inject
	private ApplicationTypeBusiness applicationTypeBusiness;
	@Inject
	private MessageConfigBusiness messageConfigBusiness;
	@Inject
	private ApplicationKeyAttributeBusiness applicationKeyAttributeBusiness;
	@Inject
	private GroupBusiness groupBusiness;
	@Inject
	private ApplicationBusiness applicationBusiness;
	@Inject
	private ParameterValueBusiness parameterValueBusiness;
	@Inject
	private ParameterDefinitionBusiness parameterDefinitionBusiness;
	@Inject
	private ParameterDescriptionBusiness parameterDescriptionBusiness;
	@Inject
	private ActivationRuleBusiness activationRuleBusiness;

	@Inject
	private Logger LOGGER;

	/**
	 * Computed once at class load from the server data directory property, so every instance
	 * shares the same temporary and repository folders.
	 */
	private static final Path BASE_DIR = Paths.get(System.getProperty("jboss.server.data.dir") + File.separator + "ConfigurationManager");
	private static final Path TMP_DIR = BASE_DIR.resolve("tmp");
	private static final Path REPO_DIR = BASE_DIR.resolve("file-repo");

	/**
	 * Every JAXBContext in this class is built from this one list, so the generated schema, the
	 * validator, the unmarshaller and the marshaller all accept the same set of types.
	 */
	public static final Class<?>[] DTO_CLASSES = { XMLData.class, XMLDataWiper.class, DTO.class, GroupDTO.class,
			ApplicationDTO.class, ApplicationTypeDTO.class, MessageConfigDTO.class, ApplicationKeyAttributeDTO.class,
			ApplicationKeyAttributeValueDTO.class, ParameterDefinitionDTO.class,
			ParameterDescriptionDTO.class, ActivationRuleDTO.class, TemporalRuleDTO.class, VersionRuleDTO.class,
			ParameterValueDTO.class, BooleanValueDTO.class, BigDecimalValueDTO.class, DateValueDTO.class,
			IntergerValueDTO.class, StringValueDTO.class };

	/**
	 * Files.createDirectory does not create parents, so BASE_DIR must already exist. Failures are
	 * logged and not thrown. Runs after injection, so the logger is set.
	 */
	@PostConstruct
	public void init() {
		// The two directories are tried in separate blocks so that failing to create one does not
		// stop the attempt on the other.
		try {
			if (!Files.exists(TMP_DIR)) {
				Files.createDirectory(TMP_DIR);
			}
		} catch (IOException e) {
			LOGGER.error("Não foi possível criar diretório em " + TMP_DIR.toString(), e);
		}
		try {
			if (!Files.exists(REPO_DIR)) {
				Files.createDirectory(REPO_DIR);
			}
		} catch (IOException e) {
			LOGGER.error("Não foi possível criar diretório em " + REPO_DIR.toString(), e);
		}
	}

	public Path writeFileToTmpDir(InputStream in, String originalName) throws IOException {
		// Only the bare file name is used so the upload cannot escape the temporary directory
		Path tempPath = TMP_DIR.resolve(Paths.get(originalName).getFileName().toString());
		// REPLACE_EXISTING means a second upload with the same bare name overwrites an earlier
		// temporary file that has not yet been moved to the repository.
		Files.copy(in, tempPath, StandardCopyOption.REPLACE_EXISTING);
		LOGGER.info("Arquivo de Dados enviado para: " + tempPath);
		return tempPath;
	}

	/**
	 * Builds an XSD in memory from the JAXB context and validates the file against it. Any
	 * schema-generation or validation failure becomes an ApplicationException, so callers only
	 * continue with a file that matches the schema.
	 */
	public void validateDataFile(final Path file) {
		try {
			JAXBContext jc = JAXBContext.newInstance(DTO_CLASSES);
			final List<ByteArrayOutputStream> outs = new ArrayList<>();

			// generateSchema calls createOutput once per namespace it needs, and each schema
			// document is captured in its own buffer, in call order.
			jc.generateSchema(new SchemaOutputResolver() {

				@Override
				public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					outs.add(out);

					StreamResult streamResult = new StreamResult(out);
					// JAXB expects the returned Result to carry a system id; an empty one is given
					// because the schema only lives in these in-memory buffers.
					streamResult.setSystemId("");
					return streamResult;
				}
			});

			// Each captured buffer becomes one StreamSource, and SchemaFactory combines them into
			// a single Schema, so cross-namespace references resolve together.
			StreamSource[] sources = new StreamSource[outs.size()];
			for (int i = 0; i < outs.size(); i++) {
				ByteArrayOutputStream out = outs.get(i);
				sources[i] = new StreamSource(new ByteArrayInputStream(out.toByteArray()), "");
			}

			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Validator validator = sf.newSchema(sources).newValidator();
			// An empty value for these two JAXP properties allows no protocol, so the validator
			// does not fetch external DTDs or schemas referenced by the uploaded file.
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			validator.validate(new StreamSource(file.toFile()));

		} catch (JAXBException e) {
			LOGGER.error("Erro ao Processar Schema de dados", e);
			throw new ApplicationException("Requisição não pode ser processada.");
		} catch (IOException | SAXException e) {
			// Parse errors get their position appended, for example a message followed by "
			// [Line:12, Column: 5]". Other IO or SAX errors keep only their message, and the same
			// text goes to both the log and the exception.
			String strCompl = e.getMessage();
			if (e instanceof SAXParseException) {
				SAXParseException saxParseException = (SAXParseException) e;
				strCompl = saxParseException.getMessage() + " [Line:" + saxParseException.getLineNumber()
						+ ", Column: " + saxParseException.getColumnNumber() + "]";
			}
			LOGGER.error("Erro na validação do arquivo de dados \"{}\": \n\t{}", file.getFileName(), strCompl);
			throw new ApplicationException(
					"O arquivo de dados foi considerado inválido e não pode ser processado " + strCompl);
		}
	}

	/**
	 * Validation runs first, so an invalid file fails before any unmarshalling or database change.
	 * All sections then run inside the one transaction of this method.
	 */
	@Transactional
	public void processDataFile(final Path file) {
		validateDataFile(file);
		try {
			JAXBContext jc = JAXBContext.newInstance(DTO_CLASSES);
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			XMLData data = (XMLData) unmarshaller.unmarshal(file.toFile());

			StringBuilder report = new StringBuilder();
			report.append("##############################################################").append("\n");
			report.append("#######  Relatório de Execução - ").append(SimpleDateFormat
					.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM).format(new Date()))
					.append("   #######").append("\n");
			report.append("##############################################################");

			// The order is required. The wiper runs first, so a parameter removed and redeclared
			// in the same file is recreated. The type is saved before groups and applications,
			// which look it up by name. Groups are saved before applications and parameters, which
			// look groups up by name and domain.
			report.append(processDataWiper(data)).append(processApplicationTypeData(data))
					.append(processGroupsData(data)).append(procesApplicationsData(data))
					.append(processParametersData(data));

			// Runs only after every section has succeeded. The type is found by the name from the
			// file, which processApplicationTypeData has already stored.
			this.persistFile(file, report, applicationTypeBusiness.searchByName(data.getApplicationType().getName()));

		} catch (JAXBException e) {
			LOGGER.error("Erro ao Processar Schema de dados", e);
			throw new ApplicationException("Requisição não pode ser processada.");
		}
	}

	/**
	 * Removes each parameter definition listed in the wiper section by fqdn and reports REMOVIDO
	 * or INEXISTENTE for each name. Without a wiper section, the returned builder is empty and no
	 * header is written.
	 */
	private StringBuilder processDataWiper(XMLData data) {
		final int minimoLinha = 85;
		StringBuilder report = new StringBuilder();
		XMLDataWiper dataWiper = data.getXmlDataWiper();
		if (dataWiper != null) {
			report.append("\n").append("\n")
					.append("#######             Remoção de Dados               #######").append("\n");
			if (dataWiper.getParameters() != null && !dataWiper.getParameters().isEmpty()) {
				for (String fqdn : dataWiper.getParameters()) {

					StringBuilder line = new StringBuilder();

					line.append("\n").append("\t").append("Parâmetro \"" + fqdn + "\"");

					// Pads with spaces so that the status starts at column 85. For example, a
					// 30-character line gets String.format("%1$55s", "") of 55 spaces; a line
					// already 85 or longer gets the status appended directly.
					line.append(line.length() < minimoLinha ? String.format("%1$" + (minimoLinha - line.length()) + "s", "") : "");

					ParameterDefinition parameterDefinition = parameterDefinitionBusiness.search(fqdn);

					if (parameterDefinition != null) {
						LOGGER.info("Removendo \"{}\" via processamento de arquivo", parameterDefinition.getFqdn());
						parameterDefinitionBusiness.remove(parameterDefinition);
						line.append("STATUS: REMOVIDO");
					} else {
						line.append("STATUS: INEXISTENTE");
					}
					report.append(line);
				}
			}
		}
		return report;
	}

	/**
	 * A new type is persisted together with its message config and key attributes. For a type that
	 * already exists, only the message config is synchronised with the file; key attributes from
	 * the file are not touched. The status reflects whether the type existed before.
	 */
	private StringBuilder processApplicationTypeData(XMLData data) {
		final int minimoLinha = 85;
		ApplicationTypeDTO dto = data.getApplicationType();
		StringBuilder report = new StringBuilder().append("\n").append("\n")
				.append("#######             Tipos de Aplicação               #######").append("\n");

		ApplicationType search;
		ApplicationType converted = dto.apply(new DTOConverterToApplicationType());
		search = applicationTypeBusiness.searchByName(converted.getName());

		if (search == null) {
			ApplicationType persisted = applicationTypeBusiness.persist(converted);
			// The merge left an unsaved copy of the config in the type; the config itself is saved below,
			// on its own owning side.
			persisted.setMessageConfig(null);

			// The config and each key attribute are pointed at the persisted type before saving,
			// because the converted ones still refer to the unsaved instance.
			if (converted.getMessageConfig() != null) {
				MessageConfig messageConfig = converted.getMessageConfig();
				messageConfig.setApplicationType(persisted);
				messageConfigBusiness.persist(messageConfig);
			}
			for (ApplicationKeyAttribute convertedKey : converted.getAttributes()) {
				convertedKey.setApplicationType(persisted);
				applicationKeyAttributeBusiness.persist(convertedKey);
			}
		} else {
			if (converted.getMessageConfig() != null) {
				MessageConfig messageConfig = converted.getMessageConfig();
				messageConfig.setApplicationType(search);
				messageConfigBusiness.persist(messageConfig);
			} else {
				// The file declares no config for an existing type, so the stored config for that
				// type's id is removed, and the database then matches the file.
				messageConfigBusiness.removeByApplicationId(search.getId());
			}
		}

		StringBuilder line = new StringBuilder();
		line.append("\n").append("\t").append(dto);
		line.append(line.length() < minimoLinha ? String.format("%1$" + (minimoLinha - line.length()) + "s", "") : "")
				.append("STATUS: ").append(search == null ? "SALVO NO BANCO" : "EXISTENTE");
		return report.append(line);
	}

	/**
	 * Groups are matched by name and domain, and existing ones are left untouched. New ones are
	 * marked as coming from the application schema. Their super group and application type are
	 * replaced by the stored entities, so a parent group must already exist or appear earlier in
	 * the list to be linked.
	 */
	private StringBuilder processGroupsData(XMLData data) {
		final int minimoLinha = 85;
		List<GroupDTO> list = data.getGroups();
		StringBuilder report = new StringBuilder();

		if (list != null) {
			report.append("\n").append("\n").append("#######            Grupos: ").append(list.size())
					.append(" registro(s).").append("            #######").append("\n");
			for (GroupDTO dto : list) {
				Group search;

				Group converted = dto.apply(new DTOConverterToGroup());
				search = groupBusiness.searchByUK(converted.getName(), converted.getDomain());
				if (search == null) {
					converted.setFromAppSchema(true);
					if (converted.getSuperGroup() != null) {
						converted.setSuperGroup(groupBusiness.searchByUK(converted.getSuperGroup().getName(),
								converted.getSuperGroup().getDomain()));
					}

					if (converted.getApplicationType() != null) {
						converted.setApplicationType(applicationTypeBusiness
								.searchByName(converted.getApplicationType().getName()));
					}
					groupBusiness.persist(converted);
				}
				StringBuilder line = new StringBuilder();
				line.append("\n").append("\t").append(dto);

				line.append(line.length() < minimoLinha ? String.format("%1$" + (minimoLinha - line.length()) + "s", "")
						: "").append("STATUS: ").append(search == null ? "SALVO NO BANCO" : "EXISTENTE");
				report.append(line);
			}

		}
		return report;
	}

	/**
	 * Applications are matched by their key values. The status column here starts at 220, since
	 * application lines are longer.
	 */
	private StringBuilder procesApplicationsData(XMLData data) {
		final int minimoLinha = 220;
		List<ApplicationDTO> list = data.getApplications();
		StringBuilder report = new StringBuilder();

		if (list != null) {
			report.append("\n").append("\n").append("#######          Aplicações: ").append(list.size())
					.append(" registro(s).").append("          #######").append("\n");
			for (ApplicationDTO dto : list) {
				Application search;
				Application converted = dto.apply(new DTOConverterToApplication());

				ApplicationType searchedType = applicationTypeBusiness.searchByName(converted.getAppType().getName());

				// Each key value is re-pointed at the stored key attribute, looked up by name and
				// type id, before searchByKey runs. The key then refers to persisted attributes.
				for (ApplicationKeyAttributeValue key : converted.getApplicationKey()) {
					key.setKeyAttribute(applicationKeyAttributeBusiness.searchByUK(
							key.getKeyAttribute().getName(), searchedType.getId()));
				}

				search = applicationBusiness.searchByKey(converted.getApplicationKey());

				// Only new applications get the stored type and group attached; existing ones are
				// reported as EXISTENTE without changes.
				if (search == null) {
					converted.setAppType(searchedType);
					converted.setGroup(groupBusiness.searchByUK(converted.getGroup().getName(),
							converted.getGroup().getDomain()));
					applicationBusiness.persist(converted, false);
				}

				StringBuilder line = new StringBuilder();
				line.append("\n").append("\t").append(dto);

				line.append(line.length() < minimoLinha ? String.format("%1$" + (minimoLinha - line.length()) + "s", "")
						: "").append("STATUS: ").append(search == null ? "SALVO NO BANCO" : "EXISTENTE");
				report.append(line);
			}

		}
		return report;
	}

	/**
	 * For each parameter value in the file, the definition is found or created once. The target
	 * groups are then either the group named in the XML or, when that group has a chain, every
	 * group returned for that chain. Each target group gets a new value, or its stored value is
	 * updated when the entry is forced.
	 */
	private <R extends ParameterValue> StringBuilder processParametersData(XMLData data) {
		final int minimoLinha = 220;
		List<ParameterValueDTO<?, ? extends ParameterValue>> list = data.getParameterValues();
		StringBuilder report = new StringBuilder();

		if (list != null) {
			report.append("\n").append("\n").append("#######          Parâmetros: ").append(list.size())
					.append(" registro(s).").append("          #######").append("\n");
			for (ParameterValueDTO<?, ?> dto : list) {

				ParameterValue search;
				// The definition is resolved once per entry and shared by every group in the
				// chain.
				ParameterDefinition paramDef = getPersisted(dto.getParameterDefinition());

				List<Group> sGroups = new ArrayList<>();

				// The XML group is looked up before the loop, so changing the DTO's group later
				// for the report does not affect which groups are processed.
				Group xmlGroup = groupBusiness.searchByUK(dto.getGroup().getName(), dto.getGroup().getDomain());
				if (xmlGroup.getChain() != null && !xmlGroup.getChain().isEmpty()) {
					LOGGER.info("Grupo {} está na cadeia {}", xmlGroup.getExhibitionStr(), xmlGroup.getChain());
					sGroups = groupBusiness.searchByChain(xmlGroup.getChain());
				} else {
					sGroups.add(xmlGroup);
				}

				for (Group group : sGroups) {
					LOGGER.info("Processando alteração via arquivo para \"{}\" - Grupo: {}", paramDef.getFqdn(),
							group.getExhibitionStr());
					search = parameterValueBusiness.searchBy(paramDef, group);

					// Each new value gets its own freshly persisted activation rule and is linked
					// to the current chain group and the shared definition.
					if (search == null) {
						ParameterValue converted = new DTOConverterToParameterValue().apply(dto);
						converted.setActivationRule(getPersisted(dto.getActivationRule()));
						converted.setGroup(group);
						converted.setParameterDefinition(paramDef);
						converted = parameterValueBusiness.persist(converted);

					} else if (search != null && dto.isForce()) {
						ParameterValue converted = new DTOConverterToParameterValue().apply(dto);
						// XOR is true when exactly one side has a domain; otherwise the domains
						// differ only if both exist and are unequal. For example, an old domain of
						// null and a new domain of ["A","B"] counts as changed. The current value
						// is cast to String and checked against the new domain, and a null new
						// domain counts as not containing it.
						final boolean domainHasChanged = (search.getDomain() != null ^ converted.getDomain() != null)
								|| (search.getDomain() != null && !search.getDomain().equals(converted.getDomain()));
						final boolean currentValueRemainsInDomain = converted.getDomain() == null ? false
								: converted.getDomain().contains((String) search.getValue());
						// xmlGroup was resolved before the loop, so only the group named in the
						// XML matches here; the others come from its chain.
						final boolean isGroupInXML = xmlGroup.equals(group);
						search.setGroup(group);
						// The stored rule is removed if it has an id, and a new one is persisted
						// from the file, or none if the file has none. The stored value's rule is
						// dereferenced, so it must not be null.
						search.setActivationRule(getPersisted(dto.getActivationRule(), search.getActivationRule()));
						// The hidden flag is changed only when the file gives one; a null in the
						// file keeps the stored flag.
						search.getParameterDefinition().setHidden(
								dto.getParameterDefinition().getHidden() != null ? dto.getParameterDefinition().getHidden()
										: search.getParameterDefinition().getHidden());
						if (isGroupInXML) {
							// Somente atualiza a descrição se o grupo estiver declarado
							// no XML
							updateForcedDescription(converted, search);
						}
						search.setCategory(converted.getCategory());
						LOGGER.info("Domínio de {} foi alterado: {}", search.getParameterDefinition().getFqdn(),
								domainHasChanged);
						LOGGER.info("Valor atual de {} ainda no domínio alterado: {}",
								search.getParameterDefinition().getFqdn(), currentValueRemainsInDomain);
						LOGGER.info("Grupo declarado no XML: {}", isGroupInXML);
						// The file value is applied to the XML group itself. A chain group keeps
						// its own value unless the domain changed and that value no longer fits
						// it. For example, with the value "C" and a new domain of ["A","B"], the
						// chain group takes the file value.
						if ((domainHasChanged && !currentValueRemainsInDomain) || isGroupInXML) {
							search.setValue(converted.getValue());
						}
						search.setDomain(converted.getDomain());
						search = parameterValueBusiness.persist(search);
					}

					StringBuilder line = new StringBuilder();
					// The DTO is reused for each report line; swapping in the current group's DTO
					// makes each line show the group it actually processed.
					dto.setGroup(group.apply(new GroupConverterToDTO()));
					line.append("\n").append("\t").append(dto);

					line.append(line.length() < minimoLinha ? String.format("%1$" + (minimoLinha - line.length()) + "s", "")
							: "").append("STATUS: ")
							.append(search == null ? "SALVO NO BANCO" : (dto.isForce() ? "VALOR ALTERADO" : "EXISTENTE"));
					report.append(line);
				}
			}

		}
		return report;
	}

	/**
	 * Matches descriptions by locale: stored ones with a file counterpart are updated, stored ones
	 * without one are deleted, and leftover file ones are added. For example, stored [pt, en] and
	 * file [pt, es] give pt updated, en removed and es added.
	 */
	private void updateForcedDescription(ParameterValue converted, ParameterValue search) {
		// O arquivo contém todas as descrições, atualiza as descrições que estão no banco
		List<ParameterDescription> descriptionsDB = search.getParameterDefinition().getDescriptions();
		List<ParameterDescription> descriptionsFile = converted.getParameterDefinition().getDescriptions();
		for (int i = 0; i < descriptionsDB.size(); i++) {
			ParameterDescription fromDB = descriptionsDB.get(i);
			ParameterDescription fromFile = descriptionsFile.stream()
					.filter(fileDesc -> fromDB.getLocale().equals(fileDesc.getLocale())).findFirst().orElse(null);
			if (fromFile != null) {
				fromDB.setCompleteDescription(fromFile.getCompleteDescription());
				fromDB.setDescription(fromFile.getDescription());
				parameterDescriptionBusiness.persist(fromDB);
				// Removing the matched file description leaves only the unmatched ones for the
				// insertion loop below.
				descriptionsFile.remove(fromFile);
			} else {
				parameterDescriptionBusiness.remove(fromDB);
				descriptionsDB.remove(fromDB);
				// Removing from the list shifts the later elements left by one; stepping i back
				// makes the next element, now at index i, be checked rather than skipped.
				i--;
			} // fim do remove de descrição
		}

		// Descrições que não estavam no banco
		for (ParameterDescription description : descriptionsFile) {
			// New descriptions are linked to the stored definition, and the persisted instances
			// are added so the stored list stays complete.
			description.setParameterDefinition(search.getParameterDefinition());
			descriptionsDB.add(parameterDescriptionBusiness.persist(description));
		}
	}

	/**
	 * Returns the definition stored under the fqdn unchanged, ignoring the file's descriptions.
	 * Only when none exists does it persist the definition from the file, then persist each of its
	 * descriptions linked to the persisted instance.
	 */
	private ParameterDefinition getPersisted(ParameterDefinitionDTO dto) {
		ParameterDefinition retorno = parameterDefinitionBusiness.search(dto.getFqdn());
		if (retorno == null) {
			ParameterDefinition fromFile = dto.apply(new DTOConverterToParameterDefinition());
			retorno = parameterDefinitionBusiness.persist(fromFile);
			List<ParameterDescription> descriptions = fromFile.getDescriptions();
			for (ParameterDescription descFromFile : descriptions) {
				descFromFile.setParameterDefinition(retorno);
				parameterDescriptionBusiness.persist(descFromFile);
			}
		}
		return retorno;
	}

	private ActivationRule getPersisted(ActivationRuleDTO<?> dto) {
		ActivationRule retorno = null;
		if (dto != null) {
			// Each call persists a new rule, so rules are never shared between parameter values; a
			// null DTO yields null.
			retorno = activationRuleBusiness.persist(dto.apply(new DTOConverterToActivationRule<>()));
		}
		return retorno;
	}

	private ActivationRule getPersisted(ActivationRuleDTO<?> newActivationRule, ActivationRule oldActivationRule) {
		if (oldActivationRule.getId() != null) {
			activationRuleBusiness.remove(oldActivationRule);
		}

		return getPersisted(newActivationRule);
	}

	/**
	 * Stores the processed file under a random UUID name that keeps the original extension; for
	 * example, "dados.xml" becomes "<uuid>.xml" with report "<uuid>.txt". With no dot, lastIndexOf
	 * gives -1 and the whole name becomes the extension, so "dados" becomes "<uuid>.dados".
	 */
	private void persistFile(Path file, StringBuilder report, ApplicationType appType) {
		try {
			String fileName = UUID.randomUUID().toString();

			UploadedData upData = new UploadedData();
			upData.setOriginalFileName(file.getFileName().toString());
			upData.setFileName(fileName + "."
					+ upData.getOriginalFileName().substring(upData.getOriginalFileName().lastIndexOf('.') + 1));
			upData.setReportFileName(fileName + ".txt");

			upData.setApplicationType(appType);
			Path repoPath = resolveRepoDir(upData.getApplicationType().getName());
			if (!Files.exists(repoPath)) {
				Files.createDirectory(repoPath);
			}

			// An atomic move needs the source and target on the same file store; both folders sit
			// under BASE_DIR. After this, the file is no longer in the temporary directory.
			Files.move(file, repoPath.resolve(upData.getFileName()), StandardCopyOption.ATOMIC_MOVE);

			try (BufferedWriter bw = Files.newBufferedWriter(repoPath.resolve(upData.getReportFileName()))) {
				bw.write(report.toString());
			}

			// The database row is written last, after the file and the report are on disk.
			dao.persist(upData);
		} catch (IOException e) {
			LOGGER.error("Erro ao Processar Schema de dados", e);
			throw new ApplicationException("Requisição não pode ser processada.");
		}
	}

	/**
	 * Generates the schema in the same way as validateDataFile. It writes every schema document,
	 * byte for byte and back to back, into a single stream in the order JAXB produced them.
	 */
	public ByteArrayOutputStream pushSchemaStream() {
		ByteArrayOutputStream retorno = new ByteArrayOutputStream();
		try {
			JAXBContext jc = JAXBContext.newInstance(DTO_CLASSES);

			final List<ByteArrayOutputStream> outs = new ArrayList<>();

			jc.generateSchema(new SchemaOutputResolver() {

				@Override
				public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					outs.add(out);

					StreamResult streamResult = new StreamResult(out);
					streamResult.setSystemId("");
					return streamResult;
				}
			});

			for (int i = 0; i < outs.size(); i++) {
				retorno.write(outs.get(i).toByteArray());
			}
		} catch (IOException e) {
			LOGGER.error("Erro ao criar Esquema de dados", e);
			throw new ApplicationException("Erro ao criar Esquema de dados.");
		} catch (JAXBException e) {
			LOGGER.error("Erro ao criar Esquema de dados", e);
			throw new ApplicationException("Erro ao criar Esquema de dados.");
		}
		return retorno;
	}

	/**
	 * Loads the upload record, resolves its type's repository folder and copies the stored report
	 * line by line, ending every line with "\n". getBytes uses the platform default charset.
	 */
	public ByteArrayOutputStream pushReport(Long uploadedDataId) {
		ByteArrayOutputStream retorno = new ByteArrayOutputStream();
		try {
			UploadedData upData = dao.search(uploadedDataId);
			if (upData == null) {
				LOGGER.error("Erro ao criar Esquema de dados.");
				throw new ApplicationException("Erro ao criar Esquema de dados.");
			}

			Path repoPath = resolveRepoDir(upData.getApplicationType().getName());
			// After normalisation, a report name such as "../x.txt" points outside the type's
			// folder and is rejected by the startsWith check.
			Path reportPath = repoPath.resolve(upData.getReportFileName()).normalize();
			if (!reportPath.startsWith(repoPath)) {
				LOGGER.error("Caminho de relatório inválido: {}", upData.getReportFileName());
				throw new ApplicationException("Requisição não pode ser processada.");
			}
			try (BufferedReader br = Files.newBufferedReader(reportPath)) {
				for (String line = br.readLine(); line != null; line = br.readLine()) {
					retorno.write(line.getBytes());
					retorno.write("\n".getBytes());
				}
			}
		} catch (IOException e) {
			LOGGER.error("Erro ao Processar relatório de dados", e);
			throw new ApplicationException("Requisição não pode ser processada.");
		}

		return retorno;
	}

	/**
	 * Walks from the given group up through its super groups and collects each group's DTO and
	 * parameter values. Groups are then sorted by id and parameters by their group's id, and the
	 * result is marshalled as formatted XML.
	 */
	public ByteArrayOutputStream pushParameters(Long groupId) {
		ByteArrayOutputStream retorno = new ByteArrayOutputStream();
		try {
			Group group = groupBusiness.search(groupId);
			ApplicationType appType = groupBusiness.searchApplicationType(groupId);
			JAXBContext jc = JAXBContext.newInstance(DTO_CLASSES);

			XMLData data = new XMLData();
			data.setGroups(new ArrayList<>());

			List<ParameterValue> parameters = new ArrayList<>();

			Group grp = group;
			if (appType != null) {
				ApplicationTypeDTO appTypeDTO = appType.apply(new ApplicationTypeConverterToDTO());
				data.setApplicationType(appTypeDTO);
			}

			while (grp != null) {
				// Only the top group of the chain is given the application type, so the type
				// appears on a single group DTO.
				if (grp.getSuperGroup() == null && appType != null) {
					grp.setApplicationType(appType);
				}
				data.getGroups().add(grp.apply(new GroupConverterToDTO()));
				parameters.addAll(parameterValueBusiness.searchByGroup(grp.getId()));
				grp = grp.getSuperGroup();
			}

			Collections.sort(data.getGroups(), (g1, g2) -> g1.getId().compareTo(g2.getId()));

			data.setParameterValues(parameters.stream().sorted((p1, p2) -> p1.getGroup().getId().compareTo(p2.getGroup().getId()))
					.map(p -> (ParameterValueDTO<?, ? extends ParameterValue>) p.apply(new ParameterValueConverterToDTO<>())).collect(Collectors.toList()));

			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(data, retorno);
		} catch (JAXBException e) {
			LOGGER.error("Erro ao Processar relatório de dados", e);
			throw new ApplicationException("Requisição não pode ser processada.");
		}

		return retorno;
	}

	/**
	 * Maps a type name to its subfolder of the absolute, normalised repository directory. For
	 * example, "app" gives base/app. Names that leave the base, such as "../x", and names that
	 * resolve to the base itself, such as "" or ".", are rejected with an ApplicationException.
	 */
	private Path resolveRepoDir(String appTypeName) {
		Path base = REPO_DIR.toAbsolutePath().normalize();
		Path resolved = base.resolve(appTypeName).normalize();
		if (!resolved.startsWith(base) || resolved.equals(base)) {
			LOGGER.error("Nome de diretório inválido: {}", appTypeName);
			throw new ApplicationException("Requisição não pode ser processada.");
		}
		return resolved;
	}

	/**
	 * Supplies the inherited CRUD methods with the injected UploadedDataDAO.
	 */
	@Override
	protected GenericDAO<UploadedData, Long> getDelegate() {
		return dao;
	}

}
