/*
 * Builds an SWT disk-usage panel with three parts: a toolbar to pick a folder and start or stop a
 * background search, a folder tree showing sizes and file counts, and a switchable file-list view
 * with export. Start clears the tree, the active list view and TreeStatic, then runs a
 * FileSearchThread whose three callbacks pass batches of files to addFiles, finished folders to
 * addFolderDone and the end of the search to controlsForStart. Widgets, icons and the active view
 * live in static fields, so create must run before any other method. TreeStatic.mapTree links each
 * folder path, ending in a separator, to its TreeItem.
 */
package com.tordarix.dua;

import com.tordarix.callback.FuncionGet;
import com.tordarix.callback.Function;
import com.tordarix.callback.FunctionSet;
import com.tordarix.diverse.FileMenuHelper;
import com.tordarix.dua.filetable.FileListMapCreator;
import com.tordarix.dua.filetable.FileListTableCreatorThisFolder;
import com.tordarix.dua.filetable.FileListTableCreatorTop100;
import com.tordarix.dua.filetable.FileListTableExtensionCreator;
import com.tordarix.dua.filetable.FileListTableSizeRangeCreator;
import com.tordarix.dua.filetable.FileListTableTimeRangeCreator;
import com.tordarix.dua.filetable.IFileListCreator;
import com.tordarix.dua.img.IImgDUA;
import com.tordarix.fileutils.AListFileAction;
import com.tordarix.fileutils.CLFile;
import com.tordarix.fileutils.DataExporter;
import com.tordarix.fileutils.FileCriteria;
import com.tordarix.fileutils.FileSearchThread;
import com.tordarix.fileutils.diverse.FileUtils;
import com.tordarix.fileutils.diverse.StringUtils;
import com.tordarix.fileutils.diverse.TimeLog;
import com.tordarix.prog.ProgressLog;
import com.tordarix.prog.controls.ButtonMenu;
import com.tordarix.prog.controls.ButtonMenu.ButtonMenuItem;
import com.tordarix.prog.controls.ButtonMenuSizeType;
import com.tordarix.prog.controls.IFuncIsEnable;
import com.tordarix.prog.promo.PromoCreater;
import com.tordarix.swt.MFDialog;
import com.tordarix.swt.TreeItemsHelper;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Every member is static, so the class keeps the state of one panel, and calling create again
 * replaces the widgets and icons held in the fields.
 */
public class AnalyzerCreater {

    /**
     * Disabled, so only the Browse dialog can set it; its text is read when the search starts and
     * by setTreeIcon.
     */
    static Text folderText;
    /**
     * Replaced on every start; the Stop branch calls stop on whichever thread was created last.
     */
    public static FileSearchThread fileSearchThread;
    static Button startButton;
    private static Button addButton;
    static Tree tree;
    /**
     * The list view now shown; its starting value also decides which radio button starts checked,
     * because createRadioFileList compares classes against it.
     */
    static IFileListCreator fileListTableCreator = FileListTableCreatorThisFolder.INST;
    private static Image imgFolder;
    private static Image imgFolderHour;
    private static Image imgDisk;
    private static Image imgNet;
    /**
     * Parent that the active list view builds its controls into; switching views disposes the old
     * creator and creates the new one inside this same composite.
     */
    private static Composite compFile;

    /**
     * Loads four icons from resources beside IImgDUA on the parent's display, then stacks the
     * toolbar above a vertical sash that splits the folder tree from the file list.
     */
    public static Composite create(Composite parent) {
        imgFolder = new Image(parent.getDisplay(), IImgDUA.class.getResourceAsStream("folder.png"));
        imgFolderHour = new Image(parent.getDisplay(), IImgDUA.class.getResourceAsStream("folder-hour.png"));
        imgDisk = new Image(parent.getDisplay(), IImgDUA.class.getResourceAsStream("disk.png"));
        imgNet = new Image(parent.getDisplay(), IImgDUA.class.getResourceAsStream("net.png"));
        Composite comp = new Composite(parent, SWT.NONE);
        {
            GridLayout gl = new GridLayout(1, false);
            comp.setLayout(gl);
            {
                Composite compToolbar = createToolbar(comp);
                GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
                compToolbar.setLayoutData(gd);
            }
            {
                SashForm sashFormTreeFolderFileList = new SashForm(comp, SWT.VERTICAL);
                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                sashFormTreeFolderFileList.setLayoutData(gd);
                {
                    Composite compTreeFolder = createTreeFolder(sashFormTreeFolderFileList);
                    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
                    // A minimum of 150 pixels keeps the folder tree from being squeezed away, and
                    // the height hint equals it, so the tree also starts at 150.
                    gd.minimumHeight = 150;
                    gd.heightHint = gd.minimumHeight;
                    compTreeFolder.setLayoutData(gd);
                }
                {
                    Composite compFileList = createFileList(sashFormTreeFolderFileList);
                    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                    gd.horizontalSpan = 0;
                    compFileList.setLayoutData(gd);
                }
            }
        }
        return comp;
    }

    /**
     * The status bar's visibility doubles as the running flag, because the Start button handler
     * checks it to pick the Stop or Start branch; Browse is disabled while running so the root
     * path cannot change mid-search.
     */
    static void controlsForStart(boolean start) {
        ProgressLog.statusBar.setVisible(start);
        startButton.setText(start ? "Stop" : "Start analyze");
        addButton.setEnabled(!start);
    }

    private static Composite createToolbar(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        {
            // Two columns: the left part grabs the extra width and the right part keeps its
            // natural size.
            GridLayout gl = new GridLayout(2, false);
            comp.setLayout(gl);
            {
                Composite compToolbarLeft = createToolbarLeft(comp);
                GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
                compToolbarLeft.setLayoutData(gd);
            }
            Composite compToolbarRight = createToolbarRight(comp);
            GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
            compToolbarRight.setLayoutData(gd);
        }
        return comp;
    }

    private static Composite createToolbarLeft(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        {
            RowLayout rl = new RowLayout();
            rl.marginBottom = 0;
            comp.setLayout(rl);
            {
                folderText = new Text(comp, SWT.BORDER | SWT.SINGLE);
                folderText.setLayoutData(new RowData(150, SWT.DEFAULT));
                folderText.setEnabled(false);
            }
            {
                addButton = new Button(comp, SWT.PUSH);
                addButton.setText("Browse...");
                addButton.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent event) {
                        DirectoryDialog dd = new DirectoryDialog(folderText.getShell());
                        dd.setMessage("Select a folder");
                        String dir = dd.open();
                        // open returns null when the dialog is cancelled, which leaves the
                        // previous path in place.
                        if (dir != null) {
                            folderText.setText(dir);
                        }
                    }
                });
            }
            {
                startButton = new Button(comp, SWT.PUSH);
                startButton.setText("Start analyze");
                startButton.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent event) {
                        // Stops the thread and restores the controls right away, without waiting
                        // for the search's finish callback.
                        if (ProgressLog.statusBar.isVisible()) {
                            fileSearchThread.stop();
                            controlsForStart(false);
                            System.out.println("Stop button");
                        } else {
                            // PromoCreater.create runs before the empty-path check, so it runs
                            // even when the start is refused.
                            PromoCreater.create();
                            System.out.println("Start button");
                            // With no folder chosen, only a message appears; the controls and the
                            // previous results stay as they were.
                            if (StringUtils.isEmpty(folderText.getText())) {
                                MFDialog.inform(folderText.getShell(), "You need to browse a folder");
                                return;
                            }
                            // All three resets happen before the thread is created, so the new
                            // search starts from an empty tree and an empty view.
                            controlsForStart(true);
                            tree.removeAll();
                            fileListTableCreator.removeAll();
                            TreeStatic.clear();
                            // The finish callback posts its work through Display.asyncExec,
                            // because SWT widgets may only be touched on the UI thread.
                            Function goodFinish = new Function() {

                                @Override
                                public void execute() {
                                    Display.getDefault().asyncExec(new Runnable() {

                                        @Override
                                        public void run() {
                                            controlsForStart(false);
                                        }
                                    });
                                }
                            };
                            // Each batch of found files goes straight to addFiles, with no
                            // asyncExec around the call, unlike the other two callbacks.
                            AListFileAction addToResult = new AListFileAction() {

                                @Override
                                protected void doAction(List<CLFile> sourceList) {
                                    addFiles(sourceList);
                                }
                            };
                            // The folder list is final so the runnable queued with asyncExec can
                            // read it later on the UI thread.
                            FunctionSet<List<String>> doneFolderCallback = new FunctionSet<List<String>>() {

                                @Override
                                public void set(final List<String> folders) {
                                    Display.getDefault().asyncExec(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The panel may be closed before the queued runnable
                                            // runs, so a disposed tree is skipped.
                                            if (!tree.isDisposed())
                                                addFolderDone(folders);
                                        }
                                    });
                                }
                            };
                            fileSearchThread = new FileSearchThread(addToResult, goodFinish, doneFolderCallback);
                            // The criteria hold just the one chosen path.
                            FileCriteria fileCriteria = new FileCriteria();
                            fileCriteria.addPath(folderText.getText());
                            fileSearchThread.start(fileCriteria);
                        }
                    }
                });
            }
        }
        return comp;
    }

    private static Composite createToolbarRight(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        {
            RowLayout rl = new RowLayout();
            rl.marginBottom = 0;
            comp.setLayout(rl);
            // After a choice in the size-type menu, the file list and every node's size and count
            // texts are rebuilt.
            Function funcItemClick = new Function() {

                @Override
                public void execute() {
                    updateFileList();
                    setAllNodeText();
                }
            };
            new ButtonMenuSizeType(comp, funcItemClick);
        }
        return comp;
    }

    private static Composite createTreeFolder(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        {
            GridLayout gl = new GridLayout(1, false);
            comp.setLayout(gl);
            // The column order matters: setNodeText writes indices 1, 2 and 3 into Size, Size
            // (only this folder) and File count, while addFiles puts the folder name in index 0.
            tree = new Tree(comp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            tree.setLayoutData(gd);
            tree.setHeaderVisible(true);
            {
                TreeColumn column = new TreeColumn(tree, SWT.NONE);
                column.setWidth(300);
                column.setText("Folder");
            }
            {
                TreeColumn column = new TreeColumn(tree, SWT.NONE);
                column.setWidth(100);
                column.setText("Size");
            }
            {
                TreeColumn column = new TreeColumn(tree, SWT.NONE);
                column.setWidth(150);
                column.setText("Size (only this folder)");
            }
            {
                TreeColumn column = new TreeColumn(tree, SWT.NONE);
                column.setWidth(80);
                column.setText("File count");
            }
            // Every selection change reloads the list view for the first selected item.
            tree.addListener(SWT.Selection, new Listener() {

                public void handleEvent(Event event) {
                    updateFileList();
                }
            });
            tree.addTreeListener(new TreeListener() {

                @Override
                public void treeExpanded(TreeEvent e) {
                }

                @Override
                public void treeCollapsed(TreeEvent e) {
                }
            });
            // The context menu asks this supplier for a path; it returns null when nothing is
            // selected, otherwise the folder of the first selected item. The cast holds because
            // addFiles gives every item it creates a TreeItemData.
            FileMenuHelper.addFileItems(tree, true, new FuncionGet<String>() {

                @Override
                public String get() {
                    if (tree.getSelectionCount() < 1)
                        return null;
                    TreeItemData data = (TreeItemData) tree.getSelection()[0].getData();
                    return data.getFolder();
                }
            });
        }
        return comp;
    }

    /**
     * The icon shows a finished folder if addFolderDone marked it done, or if the chosen root path
     * starts with the item's folder, meaning the item lies above the root. For example, with root
     * C:\data\logs the item C:\data\ counts as done. The disk or network icon then takes over for
     * names like "C:" or names that begin with two backslashes.
     */
    private static void setTreeIcon(TreeItem ti) {
        TreeItemData data = (TreeItemData) ti.getData();
        boolean isDone = data.isDone() || folderText.getText().startsWith(data.getFolder());
        Image img = isDone ? imgFolder : imgFolderHour;
        String text = ti.getText();
        if (!StringUtils.isEmpty(text)) {
            if (text.length() == 2 && text.charAt(1) == ':')
                img = imgDisk;
            else if (text.startsWith("\\\\"))
                img = imgNet;
        }
        ti.setImage(img);
    }

    /**
     * A top row of view radios and an Export menu sits above compFile, where the active view draws
     * itself.
     */
    private static Composite createFileList(Composite parent) {
        Composite compFileList = new Composite(parent, SWT.NONE);
        {
            GridLayout gl = new GridLayout(1, false);
            compFileList.setLayout(gl);
            {
                Composite compTop = new Composite(compFileList, SWT.NONE);
                {
                    gl = new GridLayout(2, false);
                    compTop.setLayout(gl);
                    {
                        Composite compLeft = new Composite(compTop, SWT.NONE);
                        {
                            GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
                            gd.horizontalSpan = 0;
                            compLeft.setLayoutData(gd);
                            RowLayout rl = new RowLayout();
                            rl.marginBottom = 0;
                            compLeft.setLayout(rl);
                            {
                                // All six radios share compLeft, so SWT keeps only one of them
                                // checked at a time.
                                createRadioFileList(compLeft, "This folder", FileListTableCreatorThisFolder.INST);
                                createRadioFileList(compLeft, "Top 100 big files",
                                        FileListTableCreatorTop100.INST);
                                createRadioFileList(compLeft, "This folder map", FileListMapCreator.INST);
                                createRadioFileList(compLeft, "Top 100 file extension",
                                        FileListTableExtensionCreator.INST);
                                createRadioFileList(compLeft, "Size range", FileListTableSizeRangeCreator.INST);
                                createRadioFileList(compLeft, "Time range", FileListTableTimeRangeCreator.INST);
                            }
                        }
                        {
                            Composite compRight = new Composite(compTop, SWT.NONE);
                            {
                                GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
                                gd.horizontalSpan = 0;
                                compRight.setLayoutData(gd);
                                RowLayout rl = new RowLayout();
                                rl.marginBottom = 0;
                                compRight.setLayout(rl);
                                // Each menu item carries its DataExporter type in data, and the
                                // item is enabled only if the current view accepts that type, so
                                // the offered formats change with the chosen view.
                                IFuncIsEnable funcIsEnable = new IFuncIsEnable() {

                                    @Override
                                    public boolean isEnabled(Object data) {
                                        return fileListTableCreator.isAllowExportType((Integer) data);
                                    }
                                };
                                List<ButtonMenuItem> listButtonMenuItem = new ArrayList<ButtonMenuItem>();
                                {
                                    ButtonMenuItem bmi = new ButtonMenuItem("Text file", funcIsEnable,
                                            new Function() {

                                                @Override
                                                public void execute() {
                                                    exportFileList(DataExporter.TEXT);
                                                }
                                            });
                                    bmi.data = DataExporter.TEXT;
                                    listButtonMenuItem.add(bmi);
                                }
                                {
                                    ButtonMenuItem bmi = new ButtonMenuItem("CSV (Excel)", funcIsEnable,
                                            new Function() {

                                                @Override
                                                public void execute() {
                                                    exportFileList(DataExporter.CSV);
                                                }
                                            });
                                    bmi.data = DataExporter.CSV;
                                    listButtonMenuItem.add(bmi);
                                }
                                {
                                    ButtonMenuItem bmi = new ButtonMenuItem("Html", funcIsEnable, new Function() {

                                        @Override
                                        public void execute() {
                                            exportFileList(DataExporter.HTML);
                                        }
                                    });
                                    bmi.data = DataExporter.HTML;
                                    listButtonMenuItem.add(bmi);
                                }
                                {
                                    ButtonMenuItem bmi = new ButtonMenuItem("PNG (image)", funcIsEnable,
                                            new Function() {

                                                @Override
                                                public void execute() {
                                                    exportFileList(DataExporter.PNG);
                                                }
                                            });
                                    bmi.data = DataExporter.PNG;
                                    listButtonMenuItem.add(bmi);
                                }
                                new ButtonMenu(compRight, "Export", listButtonMenuItem, null);
                            }
                        }
                    }
                }
            }
            compFile = new Composite(compFileList, SWT.NONE);
            {
                gl = new GridLayout(1, false);
                compFile.setLayout(gl);
                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                gd.horizontalSpan = 0;
                compFile.setLayoutData(gd);
                // Builds the starting view; every later view is created in this same composite by
                // the radio handler.
                fileListTableCreator.create(compFile);
            }
        }
        return compFileList;
    }

    /**
     * The save dialog is filtered on the extension for the type, and an empty result or a cancel
     * leaves without writing. The stream is closed in finally even when export throws. Any failure
     * is printed, then rethrown unchecked, so it leaves the menu callback.
     */
    private static void exportFileList(int type) {
        String fileName = MFDialog.saveAs(compFile.getShell(),
                new String[] {DataExporter.EXTENSIONS.get(type)});
        if (StringUtils.isEmpty(fileName))
            return;
        try {
            OutputStream os = FileUtils.openFileOutputStream(fileName);
            try {
                fileListTableCreator.export(type, os);
            } finally {
                os.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The button starts checked only when inst has the same class as the current view, which on
     * first build is the default view.
     */
    private static void createRadioFileList(Composite compRadio, String text, final IFileListCreator inst) {
        Button button = new Button(compRadio, SWT.RADIO);
        button.setText(text);
        button.setSelection(inst.getClass().equals(fileListTableCreator.getClass()));
        button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // The radio being deselected gets this event too; only the selected one acts.
                if (!button.getSelection())
                    return;
                // The order matters: the old view is disposed so its controls leave compFile, the
                // new one is built into the same parent, and an update fills it for the current
                // tree selection.
                fileListTableCreator.dispose();
                fileListTableCreator = inst;
                fileListTableCreator.create(compFile);
                updateFileList();
            }
        });
    }

    /**
     * Redraw stays off for the whole batch and is turned back on in finally, so an exception
     * cannot leave the tree frozen.
     */
    static void addFolderDone(List<String> folders) {
        tree.setRedraw(false);
        try {
            for (String folder : folders) {
                // Paths are normalized with getTrueFolder so they match the mapTree keys built in
                // addFiles; folders with no item yet are skipped.
                folder = FileUtils.getTrueFolder(folder);
                TreeItem treeItem = TreeStatic.mapTree.get(folder);
                if (treeItem != null) {
                    TreeItemData data = (TreeItemData) treeItem.getData();
                    data.setDone(true);
                    treeItem.setText(treeItem.getText());
                    setTreeIcon(treeItem);
                }
            }
        } finally {
            tree.setRedraw(true);
        }
    }

    /**
     * Groups the batch by folder, then for each folder walks its path parts from the top, building
     * prefixes that end in a separator. A missing prefix gets a new TreeItem under the previous
     * one, or at the root for the first part. For example, if the parts are C:, a and b, the keys
     * are C:\, C:\a\ and C:\a\b\, and the last item holds the files.
     */
    static void addFiles(List<CLFile> sourceList) {
        tree.setRedraw(false);
        try {
            TimeLog timeLog = new TimeLog();
            timeLog.start("all");
            timeLog.start("map1");
            // Group the files by their folder
            Map<String, List<CLFile>> map = new HashMap<String, List<CLFile>>();
            for (CLFile f : sourceList) {
                List<CLFile> list = map.get(f.getFolder());
                if (list == null) {
                    list = new ArrayList<CLFile>();
                    map.put(f.getFolder(), list);
                }
                list.add(f);
            }
            timeLog.stop("map1");
            // A set, so an ancestor shared by many folders in one batch has its texts rebuilt
            // once, after all sums are added.
            Set<TreeItem> setItemForResetText = new HashSet<TreeItem>();
            timeLog.start("putToTree");
            for (Entry<String, List<CLFile>> entry : map.entrySet()) {
                timeLog.start("getFolderlist");
                List<String> folderList = FileUtils.getFolderList(entry.getKey());
                timeLog.stop("getFolderlist");
                TreeItem treeItem = null;
                StringBuilder sb = new StringBuilder();
                for (String folder : folderList) {
                    sb.append(folder);
                    sb.append(File.separatorChar);
                    String fullFolder = sb.toString();
                    if (TreeStatic.mapTree.get(fullFolder) == null) {
                        //New
                        timeLog.start("new TreeItem");
                        if (treeItem == null)
                            treeItem = new TreeItem(tree, SWT.NONE);
                        else
                            treeItem = new TreeItem(treeItem, SWT.NONE);
                        timeLog.stop("new TreeItem");
                        treeItem.setText(0, folder);
                        treeItem.setData(new TreeItemData(fullFolder));
                        // Registering each new item is what lets later folders with the same
                        // prefix attach under it rather than create a duplicate branch.
                        TreeStatic.mapTree.put(fullFolder, treeItem);
                    } else {
                        //Old item
                        treeItem = TreeStatic.mapTree.get(fullFolder);
                    }
                }
                // Items made above already carry data keyed by the prefix with its separator; the
                // fallback keys by the raw map key instead.
                TreeItemData data = (treeItem.getData() == null)
                        ? new TreeItemData(entry.getKey())
                        : (TreeItemData) treeItem.getData();
                data.addToList(entry.getValue());
                treeItem.setData(data);
                timeLog.start("parentRecalc");
                // Add the folder's size and file count to every ancestor
                long addSize = 0;
                for (CLFile f : entry.getValue()) {
                    addSize += f.getSize();
                }
                setItemForResetText.add(treeItem);
                TreeItem parentItem = TreeStatic.getParent(treeItem);
                while (parentItem != null) {
                    timeLog.start("getData");
                    TreeItemData parentData = (TreeItemData) parentItem.getData();
                    timeLog.stop("getData");
                    parentData.setTotalSize(parentData.getTotalSize() + addSize);
                    parentData.setTotalCount(parentData.getTotalCount() + entry.getValue().size());
                    setItemForResetText.add(parentItem);
                    timeLog.start("parentItem.getParentItem");
                    parentItem = TreeStatic.getParent(parentItem);
                    timeLog.stop("parentItem.getParentItem");
                }
                timeLog.stop("parentRecalc");
                // The item's texts are set at once, and it is also in the set, so they are set
                // again after the loop.
                setNodeText(treeItem);
            }
            timeLog.start("setNodeText");
            for (TreeItem item : setItemForResetText)
                setNodeText(item);
            timeLog.stop("setNodeText");
            timeLog.stop("putToTree");
            timeLog.stop("all");
            // TimeLog times the named phases of the batch and prints them each time addFiles runs.
            timeLog.print();
        } finally {
            tree.setRedraw(true);
        }
    }

    /**
     * Column 1 shows the total size including subfolders, column 2 only this folder's own files,
     * and column 3 the total count; the icon is refreshed too, because done state or the root may
     * have changed.
     */
    private static void setNodeText(TreeItem treeItem) {
        TreeItemData data = (TreeItemData) treeItem.getData();
        treeItem.setText(1, FileUtils.readableFileSize(data.getTotalSize()));
        treeItem.setText(2, FileUtils.readableFileSize(data.getSize()));
        treeItem.setText(3, data.getTotalCount() + "");
        setTreeIcon(treeItem);
    }

    /**
     * The view gets the first selected item, or null when nothing is selected, and must handle
     * both.
     */
    private static void updateFileList() {
        TimeLog timeLog = new TimeLog();
        timeLog.start("updateFileList");
        fileListTableCreator.update(tree.getSelectionCount() < 1 ? null : tree.getSelection()[0]);
        timeLog.stop("updateFileList");
        timeLog.print();
    }

    /**
     * Walks every item that TreeItemsHelper returns from the tree, with redraw held off until the
     * last text is set.
     */
    private static void setAllNodeText() {
        tree.setRedraw(false);
        try {
            for (TreeItem treeItem : TreeItemsHelper.getAllItems(tree)) {
                setNodeText(treeItem);
            }
        } finally {
            tree.setRedraw(true);
        }
    }

}
