/*
 * Connects the Swing user interface to an HCPController that works on a local workspace directory
 * and a remote project repository. One shared instance holds the endpoint URLs read from
 * Preference, the configuration and controller built from them, the login cache, the chosen user
 * group and the projects selected in the workspace and repository views. UI code sets the action
 * name and selections through setters, then calls perform, which dispatches to one operation.
 * Operations that need login or a group open the matching dialog and return, so the user repeats
 * the action once that state is set. Caught failures are printed and, in many operations, shown in
 * a ShowResultDialog rather than rethrown.
 */
package selletec.network;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;

import jp.ac.renvarix.hcp.client.core.FileAttachmentManager;
import jp.ac.renvarix.hcp.client.core.HCPController;
import jp.ac.renvarix.hcp.client.core.ImageContentManager;
import jp.ac.renvarix.hcp.client.core.ProjectEditor;
import jp.ac.renvarix.hcp.client.net.AuthenticationCache;
import jp.ac.renvarix.hcp.client.net.UnauthorizedException;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.CommitConflictException;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPImage;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.HCPProjectHistory;
import jp.ac.renvarix.hcp.shared.model.HCPProjectList;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

public class ProjectHandler {
	/**
	 * Operation name that perform dispatches on and makeList inspects; it is also handed to
	 * selectGroup so the group dialog knows which action it serves.
	 */
	private String action;
	
	/**
	 * These URLs are copied from Preference at construction; changing them through the setters
	 * does not rebuild config or controller, which keep the values they were built with.
	 */
	private String repositoryAPIUrl;
	private String authUrl;
	private String imageServerUrl;
	/**
	 * Null here means construction stopped at the prompt, which makes getInstance rebuild and
	 * getProjectsFromWorkspace return an empty list.
	 */
	private String workspaceDirectory;
	/**
	 * Open, register, upload, update, compare, remove, rename and history act on this local
	 * selection.
	 */
	private HCPProject projectInWorkspace;
	/**
	 * Download, save-as, delete and the fetch methods act on this repository selection instead.
	 */
	private HCPProject projectInRepository;
	private ClientConfiguration config;
	private HCPController controller;
	/**
	 * Stays null until setAuthenticationCache is called; authenticated() tests only for non-null.
	 */
	private AuthenticationCache authenticationCache;
	/**
	 * Only register requires a group; its id is the target of the import.
	 */
	private HCPUserGroup group;
	/**
	 * A null value makes create show the naming dialog instead of creating; create resets it to
	 * null after every attempt, successful or not.
	 */
	private String newProjectName;
	private String uploadComment;
	/**
	 * Starts at -1, outside the range validRevision accepts, until makeList stores a real
	 * revision.
	 */
	private int revision=-1;
	/**
	 * Upper bound for validRevision, written by makeList from the controller's status.
	 */
	private int headRevision;
	/**
	 * This is built by the first getInstance call, so the constructor's preference reads and
	 * possible input dialog run at that moment.
	 */
	private static ProjectHandler singleton;
	
	/**
	 * Reads all four preference values first, because makeConfiguration and makeHcpController read
	 * the fields and must run after the workspace prompt has filled workspaceDirectory.
	 */
	public ProjectHandler(){
		this.repositoryAPIUrl=Preference.getInstance().getRepositoryAPIUri();
		this.authUrl=Preference.getInstance().getAuthUri();
		this.imageServerUrl=Preference.getInstance().getImageServerUri();
		workspaceDirectory=Preference.getInstance().getWorkspaceDirectory();

		if(workspaceDirectory==null){
			workspaceDirectory=JOptionPane.showInputDialog(WorkspaceWindow.getInstance(), "Workspace directory is not designated.\nInput Workspace directroy.");
			// If the user cancels, nothing is stored and config and controller stay null until
			// getInstance asks again.
			if(workspaceDirectory==null) return;
			// The typed directory is persisted so later runs skip the prompt.
			Preference.getInstance().setWorkspaceDirectory(workspaceDirectory);
		}
		this.config = makeConfiguration();
		// The controller gets its own configuration from config(), with the same URLs as
		// this.config.
		this.controller = makeHcpController();
	}

	public static ProjectHandler getInstance(){
		// A missing workspace directory also forces a rebuild, so every call prompts again until
		// the user enters one.
		if(singleton==null || singleton.workspaceDirectory==null) singleton=new ProjectHandler();
		return singleton;
	}

	public List<HCPProject> getProjectsFromWorkspace(){
		// Builds a controller through HCPController.get with the stored config instead of reusing
		// controller; both a missing workspace and a null listing give an empty list.
		HCPController hcp=workspaceDirectory==null ? null : HCPController.get(workspaceDirectory, config);
		if(hcp==null){
			return new ArrayList<HCPProject>();
		}
		List<HCPProject> projects=hcp.listProjects();
		if(projects==null){
			return new ArrayList<HCPProject>();
		}
		return projects;
	}
	
	/**
	 * Collects every result page into one list. The no-argument search gives the first page; page
	 * is then set to 1 and raised before each further request, so with three pages the requests
	 * are searchProjects(), searchProjects(2) and searchProjects(3), stopping when page 3 has no
	 * next link. Returns null, not an empty list, when the total is 0 or a request fails, so
	 * callers must check for null.
	 */
	public List<HCPProject> getProjectsFromRepository() { 
		try {
			int page=0;
			ArrayList<HCPProjectList> lists=new ArrayList<HCPProjectList>();
			HCPProjectList list=controller.searchProjects();
			lists.add(list);
			String next=list.next;
			if(list.total==0){
				return null;
			}
			page=1;
			while (next != null) {
				page++;
				list =controller.searchProjects(page);
				next=list.next;
				lists.add(list);		
			}
			ArrayList<HCPProject> totalList=new ArrayList<HCPProject>();
			// Flattens the pages in the order they were fetched, so the overall order matches the
			// repository's paging.
			for(int i=0;i<lists.size();i++){
				for(int j=0;j<lists.get(i).projects.size();j++){
					totalList.add(lists.get(i).projects.get(j));	
				}
			}
			return totalList;
		} catch (IOException e) {
			
			e.printStackTrace();
			new ShowResultDialog("",e).setVisible(true);

		} catch (UnauthorizedException e) {e.printStackTrace();
			new ShowResultDialog("",e).setVisible(true);
		}
		return null;
	}
	
	
	/**
	 * Fetches one page only and copies its projects into a new list; null on failure.
	 */
	public List<HCPProject> getProjectsFromRepository(int page) {
		try {
			HCPProjectList hcpProjectList = controller.searchProjects(page);
			ArrayList<HCPProject> projects=new ArrayList<HCPProject>();
			for(int i=0;i<hcpProjectList.projects.size();i++){
				projects.add(hcpProjectList.projects.get(i));
			}
			return projects;
		} catch (IOException e) {
			
			e.printStackTrace();
			new ShowResultDialog("",e).setVisible(true);

		} catch (UnauthorizedException e) {
			e.printStackTrace();
			new ShowResultDialog("",e).setVisible(true);
		}
		return null;
	}

	public String getRepositoryAPIUrl() {
		return repositoryAPIUrl;
	}

	public void setRepositoryAPIUrl(String url) {
		this.repositoryAPIUrl = url;
	}

	public String getAuthUrl() {
		return authUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}

	public String getImageServerUrl() {
		return imageServerUrl;
	}

	public void setImageServerUrl(String imageServerUrl) {
		this.imageServerUrl = imageServerUrl;
	}

	public String getWorkspaceDirectory() {
		return workspaceDirectory;
	}

	public void setWorkspaceDirectory(String workspaceDirectory) {
		this.workspaceDirectory = workspaceDirectory;
	}

	/**
	 * Works in two steps: with no name set it only opens NewProjectDialogFrame; once a name has
	 * been stored through setNewProjectName, the next call creates the project remotely, opens it
	 * for editing and shows it.
	 */
	public void create(){
		if(newProjectName==null){
			new NewProjectDialogFrame().setVisible(true);
		}
		else {
			try {
				HCPProject project = controller.createProject(this.newProjectName);
				try {
					// A new project starts with one empty document named "main", the same document
					// editDocument later overwrites.
					String source="";
					ProjectEditor editor;
					editor=controller.openProject(newProjectName);
					editor.addDocument("main",source,"");
					newProjectName=null;
					open(project);
					Preference.getInstance().setWorkspaceDirectory(workspaceDirectory);
					ProjectExplorer.getInstance().update();
				} catch (HCPClientException e) {
					e.printStackTrace();
					new ShowResultDialog("Create", e).setVisible(true);
					newProjectName=null;
				}
			} catch (HCPClientException e) {
				e.printStackTrace();
				new ShowResultDialog("Create", e).setVisible(true);
				newProjectName=null;
			}
		}
	}

	
	private ClientConfiguration makeConfiguration() {
		ClientConfiguration config=new ClientConfiguration();
		config.repositoryAPIURL(repositoryAPIUrl);
		config.authURL(authUrl);
		config.imageServerURL(imageServerUrl);
		return config;
	}
	
	
	/**
	 * Opens AuthFrame with this handler only when no login cache is present; otherwise it just
	 * informs the user.
	 */
	public void authenticate() {
		if(!authenticated()){
			new AuthFrame("User Authentication",this).setVisible(true);
		}
		else{
			showAlreadyAuthenticatedMessage();
		}
	}

	private ClientConfiguration config() {
		ClientConfiguration config = new ClientConfiguration();
		config.repositoryAPIURL(repositoryAPIUrl);
		config.authURL(authUrl);
		config.imageServerURL(imageServerUrl);
		return config;
	}

	private HCPController makeHcpController() {
		return HCPController.get(workspaceDirectory, config());
	}

	public List<HCPUserGroup> getGroups(AuthenticationCache auth) throws IOException, UnauthorizedException {
		return controller.getGroups(auth);
	}

	/**
	 * login's result is not stored here; the caller must pass it to setAuthenticationCache before
	 * authenticated() turns true.
	 */
	public AuthenticationCache makeAuthenticationCache(String id, String pass) throws IOException {
		return controller.login(id, pass);
	}
	
	public void setAuthenticationCache(AuthenticationCache auth) {
		this.authenticationCache = auth;
	}

	public AuthenticationCache getAuthenticationCache() {
		return authenticationCache;
	}
	public void selectGroup(String action) {
		new SelectGroupFrame(action).setVisible(true);
	}
	public void setGroup(HCPUserGroup group){
		this.group=group;
	}
	
	/**
	 * Inclusive range check: with head revision 5, values 0 through 5 pass, while -1 and 6 fail.
	 */
	private boolean validRevision(int revision) {
		return 0<=revision && revision<=getHeadRevision();
	}

	public void setNewProjectName(String name) {
		this.newProjectName = name;
	}

	public HCPController getController() {
		return controller;
	}

	public String getAction() {
		return this.action;
	}

	public void setAction(String name) {
		this.action=name;
	}

	public void setRevision(int revision) {
		this.revision=revision;
	}

	public int getRevision() {
		return revision;
	}
	public void setHeadRevision(int headRevision){
		this.headRevision=headRevision;
	}
	public int getHeadRevision() {
		return headRevision;
	}
	
	/**
	 * For "none", "Download" and "Save as" the list shows plain names; every other action asks
	 * controller.status for each project and shows its revision. Example: projects A at revision 3
	 * and B at 7 give "A (head revision: 3)" and "B (head revision: 7)".
	 */
	public void makeList(JList list, List<HCPProject> projects, String action) throws HCPClientException {
		String name;
		int revision;
		HCPController controller = getController();
		DefaultListModel model = new DefaultListModel<String>();
		if(action=="none" || action=="Download" || action=="Save as"){
			for (int i = 0; i < projects.size(); i++) {
				model.addElement(projects.get(i).name);
			}
		}
		else{
			for (int i = 0; i < projects.size(); i++) {
				name=projects.get(i).name;
				ProjectDifference diff = controller.status(name);
				revision=diff.revision;
				// Both revision fields are overwritten on each pass, so after the loop they hold
				// the last project's revision, 7 in the example.
				setHeadRevision(diff.revision);
				setRevision(diff.revision);
				model.addElement(name+" (head revision: "+revision+")");
			}
		}
		// The model is applied only after the loop; if status throws, the exception propagates and
		// the list keeps its previous model.
		list.setModel(model);
	}
	public boolean authenticated(){
		return authenticationCache!=null;
	}
	public void open(HCPProject project){
		WorkspaceWindow window=WorkspaceWindow.getInstance();

		// Autosaves the file currently being edited before the project is swapped, so unsaved
		// edits are kept.
		window.autosave(window.getCurrentFile());
		window.restoreProject(project);

		window.setFileOpened(true);
		window.unlock();
		// Resets the editor state for the new project: lastsave back to 0 and no current file
		// selected.
		window.setLastsave(0);
		window.setCurrentFile(null);
		window.setCurrentProject(project);
	}

	
	/**
	 * Checks login, then group, then selection; each missing piece opens a dialog or message and
	 * returns without importing, so register has to be called again afterwards.
	 */
	public void register(){
		HCPProject project = projectInWorkspace;
		if(!authenticated()){
			authenticate();
		}
		else if(group==null){
			selectGroup(action);
		}
		else if(project==null){
			showNoProjectSelectedMessage("workspace");
		}
		else {
			try {
				controller.importProject(project.name,group.id);
				
				// A confirm dialog is used only to announce success; its answer is ignored.
				JOptionPane.showConfirmDialog(ProjectExplorer.getInstance(), "Registered: "+project.name);
				ProjectExplorer.getInstance().update();
				
			} catch (IOException e) {
				e.printStackTrace();
				new ShowResultDialog("Register New Project", e).setVisible(true);
			} catch (UnauthorizedException e) {
				e.printStackTrace();
				new ShowResultDialog("Register New Project", e).setVisible(true);
			} catch (HCPClientException e) {
				e.printStackTrace();
				new ShowResultDialog("Register New Project", e).setVisible(true);
			}
		}
	}
	public void upload() {
		if(!authenticated()){
			authenticate();
		}
		else if(projectInWorkspace == null){
			showNoProjectSelectedMessage("workspace");
		}
		else {
			
			// uploadComment is read after the dialog is shown; it stays null when it is cancelled.
			uploadComment=null;
			CommitDialog.getInstance().setVisible(true); 
			if(uploadComment==null) return;
			
			String name=projectInWorkspace.name;
			String comment=uploadComment;
			HCPController controller=this.controller;
			try {
				// A status failure is reported, but the commit below is still attempted.
				controller.status(projectInWorkspace.name);
			} catch (HCPClientException e) {
				e.printStackTrace();
				new ShowResultDialog("Upload", e).setVisible(true);
			}
			ProjectDifference commitDiff=null;
			try {
				commitDiff = controller.commitProject(name, comment, false);
				JOptionPane.showMessageDialog(ProjectExplorer.getInstance(), "The project was successfully uploaded: "+name);
				System.out.println(commitDiff);
				ProjectExplorer.getInstance().update();
			} catch (IOException e) {
				e.printStackTrace();
				new ShowResultDialog("Upload", e).setVisible(true);

			} catch (UnauthorizedException e) {
				e.printStackTrace();
				new ShowResultDialog("Upload", e).setVisible(true);
				
			} catch (HCPClientException e) {
				// A conflict status carries a CommitConflictException, whose conflict contents
				// open in ConflictManagingWindow for resolving.
				if(e.getStatus()==ClientStatus.COMMIT_CONFLICTS){
					commitDiff=((CommitConflictException) e).getConflictContents();
					System.out.println(commitDiff);

					new ConflictManagingWindow(commitDiff).setVisible(true);
				}
				else{
					try {
						// Any other client failure is rethrown and caught at once so it is printed
						// and reported like the other errors.
						throw e;
					} catch (HCPClientException e1) {
						e1.printStackTrace();
						new ShowResultDialog("Upload", e).setVisible(true);
					}
				}
				
				
			}
			
		}
	}


	public void download() {
		if(!authenticated()){
			authenticate();

		}
		else if(projectInRepository == null){
			showNoProjectSelectedMessage("repository");
		}
		else {
				try {
					// Checks out the selected repository project into the workspace, then
					// refreshes the explorer so it appears there.
					controller.checkoutProject(projectInRepository.name);
					ProjectExplorer.getInstance().update();
					
				} catch (IOException e) {
					e.printStackTrace();
					new ShowResultDialog("Download", e).setVisible(true);
					
				} catch (UnauthorizedException e) {
					e.printStackTrace();
					new ShowResultDialog("Download", e).setVisible(true);
					
				} catch (HCPClientException e) {
					e.printStackTrace();
					new ShowResultDialog("Download", e).setVisible(true);
					
				}
		}
	}


	
	public void update() {
		if(!authenticated()){
			authenticate();

		}
		else if(projectInWorkspace == null){
			showNoProjectSelectedMessage("workspace");
		}
		else {
			try {
				// updateProject fills this list with the contents it left unchanged, and the
				// result dialog reports them.
				List<HCPProjectContent> notUpdated = new ArrayList<HCPProjectContent>();
				controller.updateProject(this.projectInWorkspace.name, false, notUpdated);
				new ShowResultDialog("Update", notUpdated, projectInWorkspace.name).setVisible(true);
				ProjectExplorer.getInstance().update();
			} catch (IOException e) {
				e.printStackTrace();
				new ShowResultDialog("Update", e).setVisible(true);
			} catch (UnauthorizedException e) {
				e.printStackTrace();
				new ShowResultDialog("Update", e).setVisible(true);
			} catch (HCPClientException e) {
				e.printStackTrace();
				new ShowResultDialog("Update", e).setVisible(true);
			}
		}
	}
	
	/**
	 * @wbp.parser.entryPoint
	 */
	public void saveAs() {
		// Opens ExportOptionDialog for the selected repository project once the user is logged in.
		if(!authenticated()){
			authenticate();

		}
		else if(projectInRepository == null){
			showNoProjectSelectedMessage("repository");
		}
		else {
			new ExportOptionDialog(projectInRepository).setVisible(true);
		}
	}
	
	/**
	 * Needs no login; reports the difference that controller.status gives for the local project,
	 * and reports a failure without printing it.
	 */
	public void compare() {
		if(projectInWorkspace == null){
			showNoProjectSelectedMessage("workspace");
		}
		else {
			try {
				ProjectDifference diff = controller.status(projectInWorkspace.name);
				new ShowResultDialog("Compare", diff, projectInWorkspace.name).setVisible(true);
			} catch (HCPClientException e) {
				new ShowResultDialog("Compare", e).setVisible(true);
			}
		}
	}
	
	/**
	 * @wbp.parser.entryPoint
	 */
	public void remove() {
		if(projectInWorkspace == null){
			showNoProjectSelectedMessage("workspace");
		}
		else {
			int option = showRemovalConfirmDialog();
			// Only OK removes the project; Cancel or closing the dialog leaves it in place.
			if(option==JOptionPane.OK_OPTION){
				controller.removeProject(projectInWorkspace.name);
				ProjectExplorer.getInstance().update();
			}
		}
	}
	private int showRemovalConfirmDialog() {
		return JOptionPane.showConfirmDialog(
				ProjectExplorer.getInstance(), "Do you want to remove \""+projectInWorkspace.name+"\"?", "Remove Project", JOptionPane.OK_CANCEL_OPTION);
	}
	
	private void showNoProjectSelectedMessage(String location) {
		// A null parent lets Swing place the message without an owner window.
		JOptionPane.showMessageDialog(null, "Select a project from "+location+".", "Message", JOptionPane.INFORMATION_MESSAGE);
	}
	private void showAlreadyAuthenticatedMessage(){
		JOptionPane.showMessageDialog(null, "Already authenticated.", "Message", JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void setProjectInWorkspace(HCPProject projectInWorkspace) {
		this.projectInWorkspace = projectInWorkspace;
	}
	
	public HCPProject getProjectInWorkspace(){
		return projectInWorkspace;
	}

	public void setProjectInRepository(HCPProject projectInRepository) {
		this.projectInRepository = projectInRepository;
	}
	
	public HCPProject getProjectInRepository(){
		return projectInRepository;
	}
	
	public List<HCPProjectHistory> fetchHistories(String name, int start, int end) throws IOException, UnauthorizedException {
		return controller.fetchHistories(name,start,end);
	}
	
	/**
	 * Each recognised name runs one operation; any other value, null included, does nothing.
	 */
	public void perform() {
		if(action=="Open"){
			if(projectInWorkspace==null) showNoProjectSelectedMessage("workspace");
			else open(projectInWorkspace);
			
		}
		else if(action=="Register"){
			register();
		}
		else if(action=="Download"){
			download();
		}
		else if(action=="Upload"){
			upload();
		}
		else if(action=="Save as"){
			saveAs();
		}
		else if(action=="Update"){
			update();
		}
		else if(action=="New"){
			create();
		}
		else if(action=="Authenticate"){
			authenticate();
		}
		else if(action=="Remove"){
			remove();
		}
		else if(action=="Compare"){
			compare();
		}
		else if(action=="Add Attachment"){
			addAttachment();
		}else if(action=="Download Image"){
			// An empty id is passed when no one is logged in.
			downloadImage(authenticated() ? authenticationCache.user.id : "");
		}
		else if(action=="History"){
			history();
		}
		else if(action=="Fetch Contents"){
			fetchContents();
		}
		else if(action=="Delete"){
			delete();
		}
	}

	private void downloadImage(String id) {
		new ImageDownloadDialog(id).setVisible(true);
	}
	
	public List<HCPImage> getImagesFromWorkspace() {
		return null;
	}
	
	/**
	 * The chooser opens in the image folder under the workspace directory stored in Preference,
	 * not the field of this handler.
	 */
	public void addImages() {
		String workspaceDir = Preference.getInstance().getWorkspaceDirectory();
		String imageFolderPath = workspaceDir+"/"+"image";
		JFileChooser fileChooser = new JFileChooser(imageFolderPath);
		fileChooser.setDialogTitle("Select an image");
		int option = fileChooser.showDialog(WorkspaceWindow.getInstance(), "Select");
		// Cancelling or closing the chooser ends the call without a dialog.
		if (!(option == fileChooser.APPROVE_OPTION)) return;
        File file = fileChooser.getSelectedFile();
        String imagePath = imagePath(imageFolderPath, file);
        if (imagePath == null) return;
		new AddImageToProjectDialog(WorkspaceWindow.getInstance(), file.getName(), imagePath).setVisible(true);
	}

	/**
	 * The path of the image file relative to the image folder, as the image server knows it: with
	 * workspace "/ws", "/ws/image/a/b.png" becomes "/a/b", without its extension. A file outside
	 * the folder gives a message and null.
	 */
	private String imagePath(String imageFolderPath, File file) {
		Path folder = new File(imageFolderPath).toPath().toAbsolutePath().normalize();
		Path path = file.toPath().toAbsolutePath().normalize();
		// Both paths are made absolute and normalised so ".." segments cannot step out;
		// Path.startsWith compares whole name elements, so "/ws/image2/x.png" is outside
		// "/ws/image".
		if (!path.startsWith(folder)) {
			JOptionPane.showMessageDialog(WorkspaceWindow.getInstance(), "Select an image in " + folder + ".");
			return null;
		}
		// Backslash separators become "/", and only the last extension is cut, so "/a/b.tar.gz"
		// becomes "/a/b.tar".
		return ("/" + folder.relativize(path)).replace(File.separatorChar, '/').replaceFirst("\\.[^./]*$", "");
	}
	
	/**
	 * Same selection flow as addImages(), but the dialog receives the target project.
	 */
	public void addImages(HCPProject project) {
		String workspaceDir = Preference.getInstance().getWorkspaceDirectory();
		String imageFolderPath = workspaceDir+"/"+"image";
		JFileChooser fileChooser = new JFileChooser(imageFolderPath);
		fileChooser.setDialogTitle("Select an image");
		int option = fileChooser.showDialog(WorkspaceWindow.getInstance(), "Select");
		if (!(option == fileChooser.APPROVE_OPTION)) return;
        File file = fileChooser.getSelectedFile();
        String imagePath = imagePath(imageFolderPath, file);
        if (imagePath == null) return;
		new AddImageToProjectDialog(WorkspaceWindow.getInstance(), file.getName(), imagePath, project).setVisible(true);
	}
	
	/**
	 * The chooser starts in the process's current directory; the chosen file goes unchanged to
	 * AddAttachmentToProjectDialog.
	 */
	public void addAttachment() {
		if(!ProjectHandler.getInstance().authenticated()){
			ProjectHandler.getInstance().authenticate();
		}
		else {
			JFileChooser fileChooser = new JFileChooser(".");
			fileChooser.setDialogTitle("Select an attachment file");
			int option = fileChooser.showDialog(WorkspaceWindow.getInstance(), "Select");
			if (!(option == fileChooser.APPROVE_OPTION)) return;
	        File file = fileChooser.getSelectedFile();
			new AddAttachmentToProjectDialog(WorkspaceWindow.getInstance(),
				"Add an attachment file", file).setVisible(true);
		}
	}


	public ProjectEditor getEditor(HCPProject project) throws HCPClientException  {
		return controller.openProject(project.name);
	}


	public FileAttachmentManager getAttachmentManager(String name) throws HCPClientException {
		return controller.getAttachmentManager(name);
	}

	
	/**
	 * Each fetch method fetches the whole project again and returns one of its lists; null when
	 * nothing is selected or the fetch fails.
	 */
	public List<HCPDocument> fetchDocuments(){
		HCPProject project = getProjectInRepository();
		if(project == null){
			showNoProjectSelectedMessage("repository");
			return null;
		}
		String name = project.name;
		try {
			HCPProject projectFetched = controller.fetchProject(name);
			return projectFetched.documents;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnauthorizedException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	
	public List<HCPMaterial> fetchImages() {
		HCPProject project = getProjectInRepository();
		if(project == null){
			showNoProjectSelectedMessage("repository");
			return null;
		}
		String name = project.name;
		try {
			HCPProject projectFetched = controller.fetchProject(name);
			return projectFetched.materials;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnauthorizedException e) {
			e.printStackTrace();
		} 
		return null;
	}

	public List<HCPAttachment> fetchAttachments() {
		HCPProject project = getProjectInRepository();
		if(project == null){
			showNoProjectSelectedMessage("repository");
			return null;
		}
		String name = project.name;
		try {
			HCPProject projectFetched = controller.fetchProject(name);
			return projectFetched.attachments;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnauthorizedException e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * Shows the freshly fetched repository project in the explorer, marked as coming from the
	 * repository.
	 */
	public void fetchContents() {
		HCPProject project = getProjectInRepository();
		if(project == null){
			showNoProjectSelectedMessage("repository");
			return;
		}
		String name = project.name;
		try {
			HCPProject projectFetched = controller.fetchProject(name);
			ProjectExplorer.getInstance().browseSelectedProject(projectFetched, "repository");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnauthorizedException e) {
			e.printStackTrace();
		} 
		
	}


	/**
	 * Replaces the text of the project's "main" document through a new editor.
	 */
	public void editDocument(HCPProject project, String text) throws HCPClientException {
		ProjectEditor editor = controller.openProject(project.name);
		editor.setDocument("main", text);
	}


	public ImageContentManager getImageManager() {
		return controller.getImageManager();
	}


	/**
	 * Unlike the other repository operations, the selection is checked before login here.
	 */
	public void delete() {
		HCPProject project = projectInRepository;
		if( project == null){
			showNoProjectSelectedMessage("repository");
			return;
		}
		if(!ProjectHandler.getInstance().authenticated()){
			ProjectHandler.getInstance().authenticate();
		}
		else {
			try {
				String name = project.name;
				int option = showDeletionConfirmDialog();
				if(option==JOptionPane.OK_OPTION){
					// Deletion needs the OK answer from the confirmation, whose text says the
					// workspace copy goes as well.
					controller.deleteProject(name);
					JOptionPane.showMessageDialog(ProjectExplorer.getInstance(), name+" is deleted.");
					ProjectExplorer.getInstance().update();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (UnauthorizedException e) {
				e.printStackTrace();
			}
		}
	}

	private int showDeletionConfirmDialog() {
		return JOptionPane.showConfirmDialog(
				ProjectExplorer.getInstance(), "Do you want to delete \""+projectInRepository.name
				+"\" from Repository? \\ The same project in Workspace will also be deleted.",
				"Remove Project", JOptionPane.OK_CANCEL_OPTION);
	}


	public void rename() {
		if(projectInWorkspace== null ){
			showNoProjectSelectedMessage("workspace");
		}
		else {
			// The entered name is passed to renameProject as typed.
			String newName = showRenameDialog();
			if(validNameForProject(newName)){
				try {
					controller.renameProject(projectInWorkspace.name, newName);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (HCPClientException e) {
					e.printStackTrace();
				}
				// The explorer is refreshed even if the rename failed, since failures are only
				// printed.
				ProjectExplorer.getInstance().update();
			}
			else {
				JOptionPane.showMessageDialog(ProjectExplorer.getInstance(), "Invalid name.");
			}
		}
	}

	private String showRenameDialog() {
		return JOptionPane.showInputDialog(ProjectExplorer.getInstance(),
				"Input new name");
	}

	private boolean validNameForProject(String newName) {
		return true;
	}


	public void setUploadComment(String comment) {
		this.uploadComment=comment;
	}

	/**
	 * Opens RevisionRangeDialog for choosing a revision range; nothing is fetched here.
	 */
	public void history() {
		if(projectInWorkspace==null) showNoProjectSelectedMessage("workspace");
		else new RevisionRangeDialog().setVisible(true);
	}

	/**
	 * "repository" fetches the remote copy, "workspace" reads the local one, and any other
	 * location gives null.
	 */
	public HCPProject fetchProjectFrom(String projectID,String location)
			throws IOException, UnauthorizedException, HCPClientException {
		if(location.equals("repository")){
			return getController().fetchProject(projectID);
		}
		else if(location.equals("workspace")){
			return getController().getProject(projectID);
		}
		return null;
	}

	public HCPDocument fetchDocument(String projectName, String documentID) throws IOException, UnauthorizedException, HCPClientException{
		return controller.fetchDocument(projectName,documentID);
	}
}
