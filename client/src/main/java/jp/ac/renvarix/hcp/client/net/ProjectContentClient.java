/*
 * Gives a client access to one project's materials, documents and attachments on the repository
 * REST API: it reads, lists, creates, modifies and deletes them, and moves the raw bytes of file
 * attachments in both directions. Every URL is the repository API URL followed by
 * project/{name}/{kind}, with an optional /{id} and /entity, where name and id are URL-encoded.
 * Reads go through fetchContent, which GETs XML and turns a 404 into null. Writes go through
 * commitContent, which puts the item in a ProjectCommitWrapper and sends it with POST or PUT, as
 * multipart when file streams come with it. All traffic uses the shared RepositoryConnection,
 * which raises UnauthorizedException on 401/403; other HTTP errors become HCPClientException here,
 * except in the delete methods, where they escape unchecked.
 */
package jp.ac.renvarix.hcp.client.net;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.multipart.FormDataMultiPart;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPMixedWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.ProjectCommitWrapper;

public class ProjectContentClient
{
	/**
	 * Project name, URL-encoded as the segment after "project" in every URL this client builds.
	 */
	private String name;
	/**
	 * Shared connection whose OAuth filter, if set, signs every request made here.
	 */
	private RepositoryConnection client;
	private ClientConfiguration config;
	
	public ProjectContentClient(String name, RepositoryConnection client, ClientConfiguration config)
	{
		this.name = name;
		this.client = client;
		this.config = config;
	}
	
	/**
	 * GETs project/{name}/material/{id} and takes the material out of the mixed wrapper; a 404
	 * gives null instead of an exception, e.g. name "my proj", id "m1" requests
	 * .../project/my%20proj/material/m1.
	 */
	public HCPMaterial fetchMaterial(String id) throws IOException, UnauthorizedException, HCPClientException
	{
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("material").append(id, true)
        		.toUrl();

        HCPMixedWrapper wrapper = fetchContent(url, HCPMixedWrapper.class);
        return (wrapper != null) ? wrapper.getHCPElement(HCPMaterial.class) : null;
	}
	
	public HCPDocument fetchDocument(String id, int revision) throws IOException, UnauthorizedException, HCPClientException
	{
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("document").append(id, true)
        		.toUrl();

        WebResource resource = client.resource(url);
        // Only a positive revision is sent, e.g. 3 adds ?revision=3; 0 or a negative value asks
        // the server for whatever it returns without the parameter.
        if (revision > 0) {
        	resource = resource.queryParam("revision", String.valueOf(revision));
        }
        
        // Uses the WebResource overload so that the query parameter added above goes with the
        // request.
        HCPMixedWrapper wrapper = fetchContent(resource, HCPMixedWrapper.class);
        return (wrapper != null) ? wrapper.getHCPElement(HCPDocument.class) : null;
	}
	
	public HCPAttachment fetchAttachment(String id) throws IOException, UnauthorizedException, HCPClientException
	{
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("attachment").append(id, true)
        		.toUrl();

        HCPMixedWrapper wrapper = fetchContent(url, HCPMixedWrapper.class);
        return (wrapper != null) ? wrapper.getHCPElement(HCPAttachment.class) : null;
	}

	/**
	 * GETs the material collection; a 404 gives a new empty list rather than null, so callers can
	 * iterate without a null check.
	 */
	public List<HCPMaterial> searchMaterials() throws IOException, UnauthorizedException, HCPClientException
	{
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("material")
        		.toUrl();

		HCPMixedWrapper list = fetchContent(url, HCPMixedWrapper.class);
        return (list != null) ? list.getHCPElements(HCPMaterial.class) : new ArrayList<>();
	}

    public List<HCPDocument> searchDocuments() throws IOException, UnauthorizedException, HCPClientException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("document")
        		.toUrl();

        HCPMixedWrapper list = fetchContent(url, HCPMixedWrapper.class);
        return (list != null) ? list.getHCPElements(HCPDocument.class) : new ArrayList<>();
    }

    public List<HCPAttachment> searchAttachments() throws IOException, UnauthorizedException, HCPClientException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("attachment")
        		.toUrl();

        HCPMixedWrapper list = fetchContent(url, HCPMixedWrapper.class);
        return (list != null) ? list.getHCPElements(HCPAttachment.class) : new ArrayList<>();
    }

    public ProjectCommitWrapper addMaterial(HCPMaterial material) throws IOException, UnauthorizedException, HCPClientException
    {
    	// Creation mode POSTs to the collection URL with the item in the wrapper's added list; the
    	// commit* methods below PUT to the item URL with content.id instead.
    	return commitContent(true, material, HCPMaterial.class);
    }
    
    public ProjectCommitWrapper addDocument(HCPDocument document) throws IOException, UnauthorizedException, HCPClientException
    {
    	return commitContent(true, document, HCPDocument.class);
    }

    public ProjectCommitWrapper addTextAttachment(HCPAttachment attachment) throws IOException, UnauthorizedException, HCPClientException
    {
    	return commitContent(true, attachment, HCPAttachment.class);
    }

    /**
     * Sends one stream as multipart part "entity1" next to the XML "content" part; the stream is
     * read during the request.
     */
    public ProjectCommitWrapper addFileAttachment(HCPAttachment attachment, InputStream entity) throws IOException, UnauthorizedException, HCPClientException
    {
    	List<InputStream> entities = new ArrayList<>();
    	entities.add(entity);
    	
    	return commitContent(true, attachment, HCPAttachment.class, entities);
    }

    public ProjectCommitWrapper commitMaterial(HCPMaterial material) throws IOException, UnauthorizedException, HCPClientException
    {
    	return commitContent(false, material, HCPMaterial.class);
    }

    public ProjectCommitWrapper commitDocument(HCPDocument document) throws IOException, UnauthorizedException, HCPClientException
    {
    	return commitContent(false, document, HCPDocument.class);
    }

    public ProjectCommitWrapper commitAttachment(HCPAttachment attachment) throws IOException, UnauthorizedException, HCPClientException
    {
    	return commitContent(false, attachment, HCPAttachment.class);
    }

    /**
     * Sends DELETE with no Accept or Content-Type; a 404 or other non-auth status is not mapped
     * here and reaches the caller as an unchecked UniformInterfaceException.
     */
    public ProjectCommitWrapper deleteMaterial(String id) throws IOException, UnauthorizedException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("material").append(id, true)
        		.toUrl();

        return client.request(url, "DELETE", null, null, ProjectCommitWrapper.class);
    }

    public ProjectCommitWrapper deleteDocument(String id) throws IOException, UnauthorizedException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("document").append(id, true)
        		.toUrl();

        return client.request(url, "DELETE", null, null, ProjectCommitWrapper.class);
    }
    
    public ProjectCommitWrapper deleteAttachment(String id) throws IOException, UnauthorizedException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("attachment").append(id, true)
        		.toUrl();

        return client.request(url, "DELETE", null, null, ProjectCommitWrapper.class);
    }

    /**
     * GETs .../attachment/{id}/entity as octet-stream and returns the response body as a stream
     * for the caller to read and close; null means the server answered 404.
     */
    public InputStream downloadFileAttachment(HCPAttachment attachment) throws IOException, UnauthorizedException, HCPClientException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("attachment").append(attachment.id, true).append("entity")
        		.toUrl();

        try {
	        return client.request(url, "GET", MediaType.APPLICATION_OCTET_STREAM_TYPE, MediaType.TEXT_HTML_TYPE, InputStream.class);
        } catch (UniformInterfaceException e) {
        	if (e.getResponse().getStatus() == 404) return null;
        	throw new HCPClientException(ClientStatus.HTTP_ERROR, "Operation is aborted because HTTP error code is received.", e);
        }
    }

    /**
     * PUTs the raw bytes of the stream with no response type, so the reply body is ignored; a 404
     * means the attachment record is gone and is reported as CONTENT_ALREADY_DELETED.
     */
    public void uploadFileAttachment(HCPAttachment attachment, InputStream entity) throws IOException, UnauthorizedException, HCPClientException
    {
        String url = config.repositoryAPIURL()
        		.append("project").append(name, true).append("attachment").append(attachment.id, true).append("entity")
        		.toUrl();

        try {
            client.request(url, "PUT", null, MediaType.APPLICATION_OCTET_STREAM_TYPE, null, entity);
        } catch (UniformInterfaceException e) {
        	if (e.getResponse().getStatus() == 404) {
        		throw new HCPClientException(ClientStatus.CONTENT_ALREADY_DELETED, 
        				String.format("File attachment '%s' does not exist in repository.", attachment.id), e);
        	}
        	throw new HCPClientException(ClientStatus.HTTP_ERROR, "Operation is aborted because HTTP error code is received.", e);
        }
    }

	/**
	 * Convenience form that turns the URL into a WebResource on the shared connection.
	 */
	private <T> T fetchContent(String url, Class<T> type) throws IOException, UnauthorizedException, HCPClientException
	{
		return fetchContent(client.resource(url), type);
	}
    
	private <T> T fetchContent(WebResource resource, Class<T> type) throws IOException, UnauthorizedException, HCPClientException
    {
        try {
        	// Asks for XML; a 404 gives null so that the fetch and search methods can return null
        	// or an empty list, and any other non-auth status is wrapped as HTTP_ERROR.
        	return client.request(resource, "GET", MediaType.APPLICATION_XML_TYPE, null, type);
        } catch (UniformInterfaceException e) {
        	if (e.getResponse().getStatus() == 404) return null;
        	throw new HCPClientException(ClientStatus.HTTP_ERROR, "Operation is aborted because HTTP error code is received.", e);
        }
    }

    public <T extends HCPProjectContent> ProjectCommitWrapper commitContent(boolean creation, T content, Class<T> type) throws IOException, UnauthorizedException, HCPClientException
    {
    	// Passes null streams, which always gives a plain XML body rather than multipart.
    	return commitContent(creation, content, type, null);
    }
    
    /**
     * Builds the URL from the type and mode, wraps the item as a one-entry difference, optionally
     * builds a multipart body, then sends; a type other than the three known classes adds no kind
     * segment.
     */
    public <T extends HCPProjectContent> ProjectCommitWrapper commitContent(boolean creation, T content, Class<T> type, List<InputStream> entities) throws IOException, UnauthorizedException, HCPClientException
    {
        URLHolder.Builder urlBuilder = config.repositoryAPIURL().append("project").append(name, true);
    	if (type == HCPMaterial.class) urlBuilder.append("material");
    	else if (type == HCPDocument.class) urlBuilder.append("document");
    	else if (type == HCPAttachment.class) urlBuilder.append("attachment");
    	if (!creation) urlBuilder.append(content.id, true); // Only when modifying existing content
        String url = urlBuilder.toUrl();

        // The server receives a commit difference holding exactly this one item, in added for
        // creation and in modified otherwise.
        ProjectCommitWrapper wrapper = new ProjectCommitWrapper();
        if (creation) wrapper.difference.added.add(content);
        else wrapper.difference.modified.add(content);

        FormDataMultiPart mp = null;
        // Multipart is used only when at least one stream is given; an empty list sends the same
        // plain XML body as null.
        if (entities != null && entities.size() > 0) {
        	mp = new FormDataMultiPart();
        	mp.field("content", wrapper, MediaType.APPLICATION_XML_TYPE);
        	// Stream parts are named entity1, entity2 and so on in list order, after the XML
        	// "content" part that holds the wrapper.
        	int index = 1;
        	for (InputStream entity : entities) {
        		mp.field(new StringBuilder("entity").append(index++).toString(), entity, MediaType.APPLICATION_OCTET_STREAM_TYPE);
        	}
        }
        
        // Commit project contents
        String method = creation ? "POST" : "PUT";
        try {
        	if (mp == null) return client.request(url, method, MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_XML_TYPE, ProjectCommitWrapper.class, wrapper);
        	return client.request(url, method, MediaType.APPLICATION_XML_TYPE, MediaType.MULTIPART_FORM_DATA_TYPE, ProjectCommitWrapper.class, mp);
        } catch (UniformInterfaceException e) {
        	// A 409 conflict returns null rather than throwing, so a null result from any add or
        	// commit method means the server refused the commit.
        	if (e.getResponse().getStatus() == 409) { 
        		return null;
        	} else if (e.getResponse().getStatus() == 404) {
        		throw new HCPClientException(ClientStatus.CONTENT_ALREADY_DELETED, 
        				String.format("Content '%s' does not exist in repository.", content.id), e);
        	}
        	throw new HCPClientException(ClientStatus.HTTP_ERROR, "Operation is aborted because HTTP error code is received.", e);
        }
    }
}
