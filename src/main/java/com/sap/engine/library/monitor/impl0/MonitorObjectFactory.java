/*
 * Builds monitor nodes, attaches them to a parent in the monitor tree, and gives access to the
 * root node, its Kernel, Services and Applications children, and the listener registry singleton.
 * Each create method first checks that no direct child of the parent already has the requested
 * name, and throws NotUniqueNameException if one does. Otherwise it constructs the node, adds it
 * to the parent and then applies any type-specific setup, such as thresholds or state lists.
 * Thresholds are built by separate methods, and uninstallMonitorNode tears a subtree down from the
 * leaves upward.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IAvailabilityMonitorNode;
import com.sap.engine.library.monitor.IBooleanMonitorNode;
import com.sap.engine.library.monitor.ICacheMonitorNode;
import com.sap.engine.library.monitor.ICounterMonitorNode;
import com.sap.engine.library.monitor.IDoubleMonitorNode;
import com.sap.engine.library.monitor.IDurationMonitorNode;
import com.sap.engine.library.monitor.IFloatMonitorNode;
import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.ILongMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.IMonitorTreeListenerRegistry;
import com.sap.engine.library.monitor.IPoolMonitorNode;
import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.IQualityRateMonitorNode;
import com.sap.engine.library.monitor.IStateMonitorNode;
import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.IVariableStateMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.MonitorException;
import com.sap.engine.library.monitor.NotUniqueNameException;
import com.sap.tc.logging.Location;

public class MonitorObjectFactory implements IMonitorObjectFactory {
    /**
     * Logging location used only for the warning about a null node in uninstallMonitorNode.
     */
    private static Location location = Location.getLocation(MonitorObjectFactory.class.getName());

    public MonitorObjectFactory() {}

    /**
     * The root and the three named subtrees below all come from the shared instance returned by
     * AbstractMonitorNode.getRootInstance.
     */
    public IMonitorNode getRootNode() {
        return AbstractMonitorNode.getRootInstance();
    }

    public IMonitorNode getKernelRootNode() {
        // Looks up the root's direct child named Kernel by its exact name, and the two methods
        // below do the same for Services and Applications.
        return AbstractMonitorNode.getRootInstance().subNodeWithName("Kernel");
    }

    public IMonitorNode getServicesRootNode() {
        return AbstractMonitorNode.getRootInstance().subNodeWithName("Services");
    }

    public IMonitorNode getApplicationsRootNode() {
        return AbstractMonitorNode.getRootInstance().subNodeWithName("Applications");
    }

    /**
     * @return the MonitorTreeListenerRegistry
     */
    public IMonitorTreeListenerRegistry getMonitorTreeListenerRegistry() {
        // Returns the process-wide registry singleton, which is created on first use.
        return MonitorTreeListenerRegistry.getInstance();
    }

    /**
     * The uniqueness check covers only the direct children of parent, so the same name may appear
     * under other parents. A null parent fails at getSubNodes with a NullPointerException.
     */
    public IMonitorNode createSimpleMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IMonitorNode result = new SimpleMonitorNode(name);
            // The node is attached before it is returned, so the caller receives a node that is
            // already in the tree.
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IMonitorNode createSummaryMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IMonitorNode result = new SummaryMonitorNode(name);
            parent.addSubNode(result);
            // addSubNode has set the path already; setting it again gives the same path.
            result.setPath();
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * As with the summary node, setPath is called on the object node again after it has been
     * attached.
     */
    public IMonitorNode createObjectMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IMonitorNode result = new ObjectMonitorNode(name);
            parent.addSubNode(result);
            result.setPath();
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IStringMonitorNode createStringMonitorNode(String name, IMonitorNode parent) throws InvalidNameException  {
        if (checkUniquePath(parent, name)) {
            IStringMonitorNode result = new StringMonitorNode(name);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * Only the name goes to the constructor. After the node is attached, the three arrays are
     * passed straight to its setters: green first, then red, then yellow.
     */
    public IStateMonitorNode createStateMonitorNode(String name, IMonitorNode parent, String[] redStates, String[] yellowStates, String[] greenStates) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IStateMonitorNode result = new StateMonitorNode(name);
            parent.addSubNode(result);
            result.setGreenStates(greenStates);
            result.setRedStates(redStates);
            result.setYellowStates(yellowStates);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * explicitGreen is handed to the VariableStateMonitorNode constructor unchanged, and no
     * further setup follows.
     */
    public IVariableStateMonitorNode createVariableStateMonitorNode(String name, IMonitorNode parent, boolean explicitGreen) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IVariableStateMonitorNode result = new VariableStateMonitorNode(name, explicitGreen);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public ITableMonitorNode createTableMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            ITableMonitorNode result = new TableMonitorNode(name);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IPropertiesMonitorNode createPropertiesMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IPropertiesMonitorNode result = new PropertiesMonitorNode(name);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * Version and configuration nodes are returned through the properties node interface, so
     * callers use them as IPropertiesMonitorNode.
     */
    public IPropertiesMonitorNode createVersionMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IPropertiesMonitorNode result = new VersionMonitorNode(name);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IPropertiesMonitorNode createConfigurationMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IPropertiesMonitorNode result = new ConfigurationMonitorNode(name);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IBooleanMonitorNode createBooleanMonitorNode(String name, IMonitorNode parent) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IBooleanMonitorNode result = new BooleanMonitorNode(name);
            parent.addSubNode(result);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * From here on, each create method attaches the node first and sets the passed thresholds
     * afterwards, handing the thresholds object over as given.
     */
    public IAvailabilityMonitorNode createAvailabilityMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IAvailabilityMonitorNode result = new AvailabilityMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IIntegerMonitorNode createIntegerMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IIntegerMonitorNode result = new IntegerMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public ILongMonitorNode createLongMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            ILongMonitorNode result = new LongMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IFloatMonitorNode createFloatMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IFloatMonitorNode result = new FloatMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IDoubleMonitorNode createDoubleMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IDoubleMonitorNode result = new DoubleMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public ICounterMonitorNode createCounterMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            ICounterMonitorNode result = new CounterMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * The frequency node only gets its name, parent and thresholds here. It computes events per
     * second from successive cumulative counts once reportEvents is called on it.
     */
    public IFrequencyMonitorNode createFrequencyMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IFrequencyMonitorNode result = new FrequencyMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IQualityRateMonitorNode createQualityRateMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IQualityRateMonitorNode result = new QualityRateMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IDurationMonitorNode createDurationMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IDurationMonitorNode result = new DurationMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public ICacheMonitorNode createCacheMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            ICacheMonitorNode result = new CacheMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    public IPoolMonitorNode createPoolMonitorNode(String name, IMonitorNode parent, IThresholds thresholds) throws InvalidNameException {
        if (checkUniquePath(parent, name)) {
            IPoolMonitorNode result = new PoolMonitorNode(name);
            parent.addSubNode(result);
            result.setThresholds(thresholds);
            return result;
        } else {
            throw new NotUniqueNameException();
        }
    }

    /**
     * Both overloads pass the limits straight to the Thresholds constructor, which may reject them
     * with a MonitorException. The two-argument form leaves the yellowToGreen and redToYellow
     * limits to that constructor.
     */
    public IThresholds createThresholds(int greenToYellow, int yellowToRed, int yellowToGreen, int redToYellow) throws MonitorException {
        return new Thresholds(greenToYellow, yellowToRed, yellowToGreen, redToYellow);
    }

    public IThresholds createThresholds(int greenToYellow, int yellowToRed) throws MonitorException {
        return new Thresholds(greenToYellow, yellowToRed);
    }

    /**
     * Removes a subtree in post-order: every descendant is uninstalled before the node itself, and
     * the same isRemovedFromCcmsPersistence flag is passed to each remove call. For a parent with
     * children A and B, where A has a child C, the order is C, A, B, then the parent.
     */
    public void uninstallMonitorNode(IMonitorNode node, Boolean isRemovedFromCcmsPersistence) {
        // A null node logs a warning and returns instead of throwing, so a null entry among the
        // children is skipped in the same way during the recursion.
        if(node == null) {
            location.warningT("Cannot uninstall monitor node, which is null.");
            return;
        }

        IMonitorNode[] childNodes = node.getSubNodes();
        for(int i = 0; i < childNodes.length; i++) {
            uninstallMonitorNode(childNodes[i], isRemovedFromCcmsPersistence);
        }

        node.remove(isRemovedFromCcmsPersistence);
    }

    /**
     * Compares the name with equals against each direct child only. A match at any position ends
     * the scan with false, and a parent with no children yields true.
     */
    private boolean checkUniquePath(IMonitorNode parentNode, String childName) {
        IMonitorNode[] children = parentNode.getSubNodes();
        for (int i = 0; i < children.length; i++) {
            if (children[i].getName().equals(childName)) {
                return false;
            }
        }

        return true;
    }
}
