/*
 * Stand-in for the flight booking backend (the app's "own flight API" under
 * https://restapi.retailhub.example/flightapi/ and the country list of tboflight.svc).
 *
 * It holds a small daily inventory of flights between a few airports, each with a base fare and
 * a number of seats a day. Searches and the fare calendar filter it by the request and price it
 * from the input (cabin class, days left before departure, weekend, passenger counts); each
 * priced flight gets a track number that the verify, baggage, services and booking calls name.
 * A booking checks the fare and the seats, debits the agent's balance and keeps the ticket under
 * a 10 character PNR; the PNR lookup shows it, and a cancel releases the passengers' seats and
 * credits their fares less a cancellation charge.
 *
 * Routes (under /restapi.retailhub.example/; KCode and SessionId on every call):
 *   flightapi/AirportCodes       -> GetAirportCodesResponse{AirportInfo[{AirportCode, AirportName, CountryName}]}
 *   flightapi/FareCalender       From, To, DepartureDate (dd/MM/yyyy), ReturnDate, JourneyType
 *       -> GetFareCalendarResponse{Fares[{TravelDate (day of month), TravelFare (one adult, economy)}]}
 *   flightapi/FlightAvailibility From, To, DepartureDate, ReturnDate, JourneyType (1 one way, 2 return,
 *       3 multi-city: legs joined by "~"), FlightClass (Y W C F), Adult, Child, Infant, AirlineType
 *       ("G" direct only), ServiceType -> GetFlightAvailibilityResponse{FlightDetails[...]}
 *   flightapi/VerifyFlightDetail TrackNo (several joined by ",") -> VerifyFlightDetailResponse{FlightDetails, FareDetails}
 *   flightapi/BaggageAllowance   TrackNo -> GetBaggageAllowanceResponse{Sector{AdultCheckedIn}}
 *   flightapi/AdditionalServices TrackNo -> AdditionalServicesResponse{Services[{Code, Description, Amount}]}
 *   flightapi/GetBalance         -> GetBalanceResponse{Balances[{AccountBalance}]}
 *   flightapi/BookTicket         MobileNo, Email, Address, Passengers (JSON list), FlightDetail (JSON of
 *       the verify reply), TotalAmount -> BookTicketResponses{BookTicketResponse[{TicketDetails,
 *       FlightFareDetails, PassengerDetails}]}
 *   flightapi/PNRDetailsVer2     PNR -> PNRDetailsResponse{TicketDetails[...]}
 *   flightapi/TicketCancel       PNR, Passengers (JSON list with seqNo) -> TicketCancelDetails{TicketCancelResponse[messages]}
 *   tboflight.svc/getcountry     -> GetCountryResult (a JSON text: [{Status, StatusMsg, responseData[{CountryName, CountryCode}]}])
 * A failed call answers the reply's Error{ErrorDescription} (a list in the verify reply).
 */
package com.obvoria.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all state in the one instance that register creates: the track numbers priced by searches,
 * the seats sold per flight and day, and the booked tickets. A search has to come first, because
 * verify, baggage, services and booking only accept track numbers it has stored. Each track's
 * fares are fixed when it is priced, but the seat check runs again against later sales at verify
 * and at booking. Only adults and children take seats. A booking sells them after the agent's
 * debit succeeds. A cancel gives back one seat per flight for each non-infant leaving and credits
 * each flight's fare for that passenger type less 250, never below zero.
 */
public class FlightRoutes {

    static final String API = "/restapi.retailhub.example/flightapi/";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    static final int CANCELLATION_CHARGE = 250;   // per passenger and flight

    /** An airport of the inventory. */
    static class Airport {
        final String code, name, country;

        Airport(String code, String name, String country) {
            this.code = code;
            this.name = name;
            this.country = country;
        }
    }

    /** A flight flown every day. */
    static class Schedule {
        final String airline, number, from, to, fromTerminal, toTerminal;
        final LocalTime departure;
        final int minutes, stops, baseFare, seats;

        Schedule(String airline, String number, String from, String fromTerminal, String to, String toTerminal, String departure,
                 int minutes, int stops, int baseFare, int seats) {
            this.airline = airline;
            this.number = number;
            this.from = from;
            this.fromTerminal = fromTerminal;
            this.to = to;
            this.toTerminal = toTerminal;
            this.departure = LocalTime.parse(departure);
            this.minutes = minutes;
            this.stops = stops;
            this.baseFare = baseFare;
            this.seats = seats;
        }

        boolean international() {
            return !AIRPORTS.get(from).country.equals(AIRPORTS.get(to).country);
        }
    }

    /** A flight on a day priced for a party: what a track number stands for. */
    static class Priced {
        final String trackNo, srNo, groupIndex;
        final Schedule flight;
        final LocalDate date;
        final int adult, child, infant;
        final int adultBase, adultTax, childBase, childTax, infantBase, infantTax;

        Priced(String trackNo, String srNo, String groupIndex, Schedule flight, LocalDate date, String flightClass, int adult, int child, int infant) {
            this.trackNo = trackNo;
            this.srNo = srNo;
            this.groupIndex = groupIndex;
            this.flight = flight;
            this.date = date;
            this.adult = adult;
            this.child = child;
            this.infant = infant;
            adultBase = adultFare(flight, date, flightClass);
            adultTax = adultBase * 12 / 100 + 300;
            childBase = adultBase * 75 / 100;
            childTax = childBase * 12 / 100 + 300;
            infantBase = adultBase / 10;
            infantTax = 150;
        }

        int base() {
            return adult * adultBase + child * childBase + infant * infantBase;
        }

        int tax() {
            return adult * adultTax + child * childTax + infant * infantTax;
        }

        int total() {
            return base() + tax();
        }

        int fare(String passengerType) {
            return "C".equals(passengerType) ? childBase + childTax : "I".equals(passengerType) ? infantBase + infantTax : adultBase + adultTax;
        }

        int baseFare(String passengerType) {
            return "C".equals(passengerType) ? childBase : "I".equals(passengerType) ? infantBase : adultBase;
        }

        LocalDateTime departs() {
            return date.atTime(flight.departure);
        }

        LocalDateTime arrives() {
            return departs().plusMinutes(flight.minutes);
        }
    }

    /** A booked traveller; seqNo names it in a cancel. */
    static class Traveller {
        final String seqNo, title, firstName, lastName, type;
        boolean cancelled;

        Traveller(String seqNo, String title, String firstName, String lastName, String type) {
            this.seqNo = seqNo;
            this.title = title;
            this.firstName = firstName;
            this.lastName = lastName;
            this.type = type;
        }
    }

    /** A booked ticket. */
    static class Ticket {
        final String pnr, bookedOn;
        final BackendServer.Agent agent;
        final List<Priced> flights;
        final List<Traveller> travellers;

        Ticket(String pnr, String bookedOn, BackendServer.Agent agent, List<Priced> flights, List<Traveller> travellers) {
            this.pnr = pnr;
            this.bookedOn = bookedOn;
            this.agent = agent;
            this.flights = flights;
            this.travellers = travellers;
        }

        boolean cancelled() {
            for (Traveller t : travellers) {
                if (!t.cancelled) {
                    return false;
                }
            }
            return true;
        }
    }

    static final Map<String, Airport> AIRPORTS = new LinkedHashMap<>();
    static final List<Schedule> SCHEDULES = new ArrayList<>();

    static {
        for (Airport a : Arrays.asList(
                new Airport("DEL", "Indira Gandhi International Airport, New Delhi", "India"),
                new Airport("BOM", "Chhatrapati Shivaji Maharaj International Airport, Mumbai", "India"),
                new Airport("BLR", "Kempegowda International Airport, Bengaluru", "India"),
                new Airport("GOI", "Goa International Airport, Dabolim", "India"),
                new Airport("MAA", "Chennai International Airport", "India"),
                new Airport("CCU", "Netaji Subhas Chandra Bose International Airport, Kolkata", "India"),
                new Airport("DXB", "Dubai International Airport", "United Arab Emirates"))) {
            AIRPORTS.put(a.code, a);
        }
        SCHEDULES.addAll(Arrays.asList(
                new Schedule("AI", "101", "DEL", "3", "BOM", "2", "06:00", 130, 0, 4200, 9),
                new Schedule("6E", "203", "DEL", "1", "BOM", "1", "09:30", 135, 0, 3650, 9),
                new Schedule("UK", "945", "DEL", "3", "BOM", "2", "18:15", 205, 1, 3900, 9),
                new Schedule("AI", "102", "BOM", "2", "DEL", "3", "08:00", 130, 0, 4300, 9),
                new Schedule("6E", "204", "BOM", "1", "DEL", "1", "20:00", 135, 0, 3700, 9),
                new Schedule("6E", "511", "BOM", "1", "GOI", "", "07:10", 75, 0, 2400, 9),
                new Schedule("AI", "663", "BOM", "2", "GOI", "", "13:40", 80, 0, 2650, 9),
                new Schedule("6E", "512", "GOI", "", "BOM", "1", "09:00", 75, 0, 2450, 9),
                new Schedule("6E", "6201", "DEL", "1", "GOI", "", "11:00", 150, 0, 5200, 9),
                new Schedule("6E", "6202", "GOI", "", "DEL", "1", "15:00", 155, 0, 5100, 9),
                new Schedule("6E", "611", "DEL", "1", "BLR", "1", "07:00", 165, 0, 4800, 9),
                new Schedule("AI", "503", "BLR", "2", "DEL", "3", "12:30", 170, 0, 4900, 9),
                new Schedule("AI", "439", "DEL", "3", "MAA", "4", "10:15", 170, 0, 5000, 9),
                new Schedule("6E", "2021", "CCU", "1", "DEL", "1", "06:45", 140, 0, 4400, 9),
                new Schedule("AI", "995", "DEL", "3", "DXB", "3", "21:30", 225, 0, 14500, 9),
                new Schedule("AI", "996", "DXB", "3", "DEL", "3", "10:00", 210, 0, 14800, 9)));
    }

    private final BackendServer backend;
    private final Map<String, Priced> tracks = new HashMap<>();
    private final Map<String, Integer> seatsSold = new HashMap<>();   // "AI101 dd/MM/yyyy" -> seats
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private int nextTrack = 1;

    private FlightRoutes(BackendServer backend) {
        this.backend = backend;
    }

    public static void register(BackendServer backend) {
        FlightRoutes routes = new FlightRoutes(backend);
        backend.route(API + "AirportCodes", routes::airports);
        backend.route(API + "FareCalender", routes::fareCalendar);
        backend.route(API + "FlightAvailibility", routes::search);
        backend.route(API + "VerifyFlightDetail", routes::verify);
        backend.route(API + "BaggageAllowance", routes::baggage);
        backend.route(API + "AdditionalServices", routes::services);
        backend.route(API + "GetBalance", routes::balance);
        backend.route(API + "BookTicket", routes::book);
        backend.route(API + "PNRDetailsVer2", routes::pnrDetails);
        backend.route(API + "TicketCancel", routes::cancel);
        backend.route("/restapi.retailhub.example/tboflight.svc/getcountry", routes::countries);
    }

    // ---- pricing ----------------------------------------------------------------------------

    /** One adult's base fare: the schedule's fare for the cabin, dearer close to the day and at weekends. */
    static int adultFare(Schedule flight, LocalDate date, String flightClass) {
        double fare = flight.baseFare;
        switch (flightClass == null ? "Y" : flightClass) {
            case "W":
                fare *= 1.6;
                break;
            case "C":
                fare *= 2.8;
                break;
            case "F":
                fare *= 4.0;
                break;
            default:
                break;
        }
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), date);
        if (daysLeft < 7) {
            fare *= 1.25;
        } else if (daysLeft < 15) {
            fare *= 1.10;
        }
        if (date.getDayOfWeek() == DayOfWeek.FRIDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            fare *= 1.08;
        }
        return (int) Math.round(fare);
    }

    private int seatsLeft(Schedule flight, LocalDate date) {
        return flight.seats - seatsSold.getOrDefault(flight.airline + flight.number + " " + DATE.format(date), 0);
    }

    private void sell(Priced p, int seats) {
        seatsSold.merge(p.flight.airline + p.flight.number + " " + DATE.format(p.date), seats, Integer::sum);
    }

    // ---- routes -----------------------------------------------------------------------------

    private String airports(Map<String, String> p) {
        if (backend.session(p) == null) {
            return error("GetAirportCodesResponse", "Session expired. Please log in again.");
        }
        List<Object> list = new ArrayList<>();
        for (Airport a : AIRPORTS.values()) {
            list.add(BackendServer.map("AirportCode", a.code, "AirportName", a.name, "CountryName", a.country));
        }
        return BackendServer.json("GetAirportCodesResponse", BackendServer.map("AirportInfo", list));
    }

    private String fareCalendar(Map<String, String> p) {
        String reply = "GetFareCalendarResponse";
        if (backend.session(p) == null) {
            return error(reply, "Session expired. Please log in again.");
        }
        String from = p.getOrDefault("From", "").trim(), to = p.getOrDefault("To", "").trim();
        String problem = routeProblem(from, to);
        LocalDate shown = date(p.get("DepartureDate"));
        if (problem == null && shown == null) {
            problem = "Please select the departure date.";
        }
        if (problem != null) {
            return error(reply, problem);
        }
        LocalDate day = shown.withDayOfMonth(1).isBefore(LocalDate.now()) ? LocalDate.now() : shown.withDayOfMonth(1);
        List<Object> fares = new ArrayList<>();
        for (; day.getMonth() == shown.getMonth() && day.getYear() == shown.getYear(); day = day.plusDays(1)) {
            Integer lowest = null;
            for (Schedule s : SCHEDULES) {
                if (s.from.equals(from) && s.to.equals(to) && seatsLeft(s, day) > 0) {
                    Priced one = new Priced("", "", "", s, day, "Y", 1, 0, 0);
                    lowest = lowest == null ? one.total() : Math.min(lowest, one.total());
                }
            }
            if (lowest != null) {
                fares.add(BackendServer.map("TravelDate", String.valueOf(day.getDayOfMonth()), "TravelFare", lowest + ".00"));
            }
        }
        if (fares.isEmpty()) {
            return error(reply, "No flights from " + from + " to " + to + " in " + shown.getMonth() + " " + shown.getYear() + ".");
        }
        return BackendServer.json(reply, BackendServer.map("Fares", fares));
    }

    private String search(Map<String, String> p) {
        String reply = "GetFlightAvailibilityResponse";
        if (backend.session(p) == null) {
            return error(reply, "Session expired. Please log in again.");
        }
        String journeyType = p.getOrDefault("JourneyType", "1");
        String[] from = p.getOrDefault("From", "").split("~", -1);
        String[] to = p.getOrDefault("To", "").split("~", -1);
        String[] dates = p.getOrDefault("DepartureDate", "").split("~", -1);
        int adult = number(p.get("Adult")), child = number(p.get("Child")), infant = number(p.get("Infant"));
        if (adult < 1 || child < 0 || infant < 0 || adult + child + infant > 9) {
            return error(reply, "Book 1 to 9 travellers with at least one adult.");
        }
        if (infant > adult) {
            return error(reply, "Each infant must travel with an adult.");
        }
        if (from.length != to.length || from.length != dates.length) {
            return error(reply, "Every leg needs a from city, a to city and a date.");
        }
        List<String[]> legs = new ArrayList<>();   // from, to, date, SrNo suffix, group
        for (int i = 0; i < from.length; i++) {
            legs.add(new String[]{from[i].trim(), to[i].trim(), dates[i].trim(), "AO", String.valueOf(i)});
        }
        if ("2".equals(journeyType)) {
            legs.add(new String[]{from[0].trim(), to[0].trim(), p.getOrDefault("ReturnDate", "").trim(), "AR", "0"});
            legs.get(1)[0] = to[0].trim();
            legs.get(1)[1] = from[0].trim();
        }
        List<Object> found = new ArrayList<>();
        int sr = 1;
        LocalDate previous = null;
        for (String[] leg : legs) {
            String problem = routeProblem(leg[0], leg[1]);
            LocalDate date = date(leg[2]);
            if (problem == null && date == null) {
                problem = "AR".equals(leg[3]) ? "Please select the return date." : "Please select the departure date.";
            } else if (problem == null && date.isBefore(LocalDate.now())) {
                problem = "The date " + leg[2] + " has passed.";
            } else if (problem == null && previous != null && date.isBefore(previous)) {
                problem = "AR".equals(leg[3]) ? "The return date is before the departure date." : "The legs must be in date order.";
            }
            if (problem != null) {
                return error(reply, problem);
            }
            previous = date;
            int legFlights = 0;
            for (Schedule s : SCHEDULES) {
                if (!s.from.equals(leg[0]) || !s.to.equals(leg[1]) || ("G".equals(p.get("AirlineType")) && s.stops > 0)
                        || seatsLeft(s, date) < adult + child || date.atTime(s.departure).isBefore(LocalDateTime.now())) {
                    continue;
                }
                Priced priced = new Priced("TRK" + (100000 + nextTrack++), (sr++) + leg[3], leg[4], s, date, p.get("FlightClass"), adult, child, infant);
                tracks.put(priced.trackNo, priced);
                found.add(flightDetails(priced));
                legFlights++;
            }
            if (legFlights == 0) {
                return error(reply, "No flights from " + leg[0] + " to " + leg[1] + " on " + leg[2] + ".");
            }
        }
        return BackendServer.json(reply, BackendServer.map("FlightDetails", found));
    }

    private String verify(Map<String, String> p) {
        String reply = "VerifyFlightDetailResponse";
        if (backend.session(p) == null) {
            return BackendServer.json(reply, BackendServer.map("Error", errorList("Session expired. Please log in again.")));
        }
        List<Priced> chosen = new ArrayList<>();
        String problem = chosen(p.get("TrackNo"), chosen);
        if (problem != null) {
            return BackendServer.json(reply, BackendServer.map("Error", errorList(problem)));
        }
        List<Object> flights = new ArrayList<>(), fares = new ArrayList<>();
        for (Priced priced : chosen) {
            flights.add(flightDetails(priced));
            // each type's fields are its total for the travellers searched (0 for a type with nobody)
            fares.add(BackendServer.map("AdultBaseFare", String.valueOf(priced.adult * priced.adultBase), "AdultTax", String.valueOf(priced.adult * priced.adultTax),
                    "ChildBaseFare", String.valueOf(priced.child * priced.childBase), "ChildTax", String.valueOf(priced.child * priced.childTax),
                    "InfantBaseFare", String.valueOf(priced.infant * priced.infantBase), "InfantTax", String.valueOf(priced.infant * priced.infantTax),
                    "TotalAmount", String.valueOf(priced.total())));
        }
        return BackendServer.json(reply, BackendServer.map("FlightDetails", flights, "FareDetails", fares));
    }

    private String baggage(Map<String, String> p) {
        String reply = "GetBaggageAllowanceResponse";
        if (backend.session(p) == null) {
            return error(reply, "Session expired. Please log in again.");
        }
        Priced priced = tracks.get(p.getOrDefault("TrackNo", "").trim());
        if (priced == null) {
            return error(reply, "Unknown flight " + p.get("TrackNo") + ". Please search again.");
        }
        return BackendServer.json(reply, BackendServer.map("Sector", BackendServer.map("AdultCheckedIn", priced.flight.international() ? "30 Kg" : "15 Kg")));
    }

    private String services(Map<String, String> p) {
        String reply = "AdditionalServicesResponse";
        if (backend.session(p) == null) {
            return error(reply, "Session expired. Please log in again.");
        }
        Priced priced = tracks.get(p.getOrDefault("TrackNo", "").trim());
        if (priced == null) {
            return error(reply, "Unknown flight " + p.get("TrackNo") + ". Please search again.");
        }
        List<Object> services = new ArrayList<>();
        services.add(BackendServer.map("Code", "VGML", "Description", "Vegetarian meal", "Amount", priced.flight.minutes > 120 ? "350" : "250"));
        services.add(BackendServer.map("Code", "XBAG5", "Description", "5 Kg extra baggage", "Amount", priced.flight.international() ? "2500" : "1800"));
        return BackendServer.json(reply, BackendServer.map("Services", services));
    }

    private String balance(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return error("GetBalanceResponse", "Session expired. Please log in again.");
        }
        List<Object> balances = new ArrayList<>();
        balances.add(BackendServer.map("AccountBalance", agent.balance));
        return BackendServer.json("GetBalanceResponse", BackendServer.map("Balances", balances));
    }

    private String book(Map<String, String> p) {
        String reply = "BookTicketResponses";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return error(reply, "Session expired. Please log in again.");
        }
        String mobile = p.getOrDefault("MobileNo", "").trim();
        if (!mobile.matches("[0-9]{10}")) {
            return error(reply, "Please enter a valid 10 digit mobile number.");
        }
        if (!p.getOrDefault("Email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(reply, "Please enter a valid e-mail.");
        }
        List<Priced> chosen = new ArrayList<>();
        String problem;
        try {
            StringBuilder trackNos = new StringBuilder();
            for (JsonElement flight : JsonParser.parseString(p.getOrDefault("FlightDetail", "{}")).getAsJsonObject().getAsJsonArray("FlightDetails")) {
                trackNos.append(trackNos.length() == 0 ? "" : ",").append(text(flight.getAsJsonObject(), "TrackNo"));
            }
            problem = chosen(trackNos.toString(), chosen);
        } catch (RuntimeException e) {
            problem = "The flight details could not be read. Please search again.";
        }
        if (problem != null) {
            return error(reply, problem);
        }
        List<Traveller> travellers = new ArrayList<>();
        int[] counts = new int[3];
        try {
            JsonArray passengers = JsonParser.parseString(p.getOrDefault("Passengers", "[]")).getAsJsonArray();
            for (JsonElement element : passengers) {
                JsonObject passenger = element.getAsJsonObject();
                String type = text(passenger, "PassengerType"), first = text(passenger, "FirstName"), last = text(passenger, "LastName");
                int index = "A".equals(type) ? 0 : "C".equals(type) ? 1 : "I".equals(type) ? 2 : -1;
                if (index < 0 || first.trim().isEmpty() || last.trim().isEmpty()) {
                    return error(reply, "Every traveller needs a type and a first and last name.");
                }
                counts[index]++;
                travellers.add(new Traveller(String.valueOf(travellers.size() + 1), text(passenger, "Title"), first.trim(), last.trim(), type));
            }
        } catch (RuntimeException e) {
            return error(reply, "The traveller details could not be read.");
        }
        int total = 0, base = 0, tax = 0;
        for (Priced priced : chosen) {
            if (counts[0] != priced.adult || counts[1] != priced.child || counts[2] != priced.infant) {
                return error(reply, "The travellers do not match the search (" + priced.adult + " adult, " + priced.child + " child, " + priced.infant + " infant).");
            }
            total += priced.total();
            base += priced.base();
            tax += priced.tax();
        }
        if (number(p.get("TotalAmount")) != total) {
            return error(reply, "The fare has changed to " + total + ". Please verify the flight again.");
        }
        String pnr = newPnr();
        if (!backend.debit(agent, "Flight", pnr, String.valueOf(total))) {
            return error(reply, "Insufficient balance for this booking of " + total + ".");
        }
        for (Priced priced : chosen) {
            sell(priced, priced.adult + priced.child);
        }
        Ticket ticket = new Ticket(pnr, LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")), agent, chosen, travellers);
        tickets.put(pnr, ticket);
        List<Object> ticketDetails = new ArrayList<>(), passengerDetails = new ArrayList<>(), responses = new ArrayList<>();
        ticketDetails.add(BackendServer.map("RefNo", pnr, "Status", "Confirmed", "BookingDateTime", ticket.bookedOn,
                "TotalAmount", String.valueOf(total), "TotalBaseFare", String.valueOf(base), "TotalTax", String.valueOf(tax)));
        for (Traveller t : travellers) {
            passengerDetails.add(BackendServer.map("Title", t.title, "FirstName", t.firstName, "LastName", t.lastName, "PassengerType", t.type));
        }
        responses.add(BackendServer.map("TicketDetails", ticketDetails, "FlightFareDetails", fareDetails(ticket, false), "PassengerDetails", passengerDetails));
        return BackendServer.json(reply, BackendServer.map("BookTicketResponse", responses));
    }

    private String pnrDetails(Map<String, String> p) {
        String reply = "PNRDetailsResponse";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return error(reply, "Session expired. Please log in again.");
        }
        Ticket ticket = tickets.get(p.getOrDefault("PNR", "").trim().toUpperCase());
        if (ticket == null || ticket.agent != agent) {
            return error(reply, "No booking found for PNR " + p.getOrDefault("PNR", "") + ".");
        }
        List<Object> passengers = new ArrayList<>(), details = new ArrayList<>();
        for (Traveller t : ticket.travellers) {
            if (!t.cancelled) {
                passengers.add(BackendServer.map("SeqNo", t.seqNo, "Title", t.title, "FirstName", t.firstName, "LastName", t.lastName, "PassengerType", t.type));
            }
        }
        details.add(BackendServer.map("RefNo", ticket.pnr, "Status", ticket.cancelled() ? "Cancelled" : "Confirmed", "BookingDateTime", ticket.bookedOn,
                "FlightFareDetails", fareDetails(ticket, true), "PassengerDetails", passengers));
        return BackendServer.json(reply, BackendServer.map("TicketDetails", details));
    }

    private String cancel(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return cancelError("Session expired. Please log in again.");
        }
        Ticket ticket = tickets.get(p.getOrDefault("PNR", "").trim().toUpperCase());
        if (ticket == null || ticket.agent != agent) {
            return cancelError("No booking found for PNR " + p.getOrDefault("PNR", "") + ".");
        }
        List<Traveller> leaving = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(p.getOrDefault("Passengers", "[]")).getAsJsonArray()) {
                String seqNo = text(element.getAsJsonObject(), "seqNo");
                Traveller found = null;
                for (Traveller t : ticket.travellers) {
                    if (t.seqNo.equals(seqNo) && !t.cancelled) {
                        found = t;
                    }
                }
                if (found == null) {
                    return cancelError("Traveller " + seqNo + " is not booked on PNR " + ticket.pnr + ".");
                }
                if (!leaving.contains(found)) {
                    leaving.add(found);
                }
            }
        } catch (RuntimeException e) {
            return cancelError("The travellers to cancel could not be read.");
        }
        if (leaving.isEmpty()) {
            return cancelError("Please choose the travellers to cancel.");
        }
        List<Object> messages = new ArrayList<>();
        for (Traveller t : leaving) {
            int refund = 0;
            for (Priced priced : ticket.flights) {
                refund += Math.max(0, priced.fare(t.type) - CANCELLATION_CHARGE);
                if (!"I".equals(t.type)) {
                    sell(priced, -1);
                }
            }
            t.cancelled = true;
            if (refund > 0) {
                backend.credit(agent, "Flight cancel", ticket.pnr, String.valueOf(refund));
            }
            messages.add(t.title + " " + t.firstName + " " + t.lastName + " cancelled on PNR " + ticket.pnr + ", " + refund + " refunded.");
        }
        return BackendServer.json("TicketCancelDetails", BackendServer.map("TicketCancelResponse", messages));
    }

    private String countries(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Airport a : AIRPORTS.values()) {
            if (!seen.contains(a.country)) {
                seen.add(a.country);
                list.add(BackendServer.map("CountryName", a.country, "CountryCode", "India".equals(a.country) ? "IN" : "AE", "Status", "1"));
            }
        }
        List<Object> result = new ArrayList<>();
        result.add(backend.session(p) == null
                ? BackendServer.map("Status", "Failure", "StatusMsg", "Session expired. Please log in again.")
                : BackendServer.map("Status", "Success", "StatusMsg", "Success", "responseData", list));
        return BackendServer.json("GetCountryResult", new Gson().toJson(result));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Null when a flight can go from one to the other, else why not. */
    private static String routeProblem(String from, String to) {
        if (from.isEmpty() || to.isEmpty()) {
            return "Please select the from and to cities.";
        }
        if (from.equals(to)) {
            return "The from and to cities must differ.";
        }
        if (!AIRPORTS.containsKey(from) || !AIRPORTS.containsKey(to)) {
            return "No flights serve " + (AIRPORTS.containsKey(from) ? to : from) + ".";
        }
        return null;
    }

    /** Fills chosen with the flights of the track numbers (joined by ","); null, or why they cannot be booked. */
    private String chosen(String trackNos, List<Priced> chosen) {
        for (String trackNo : (trackNos == null ? "" : trackNos).split(",")) {
            if (trackNo.trim().isEmpty()) {
                continue;
            }
            Priced priced = tracks.get(trackNo.trim());
            if (priced == null) {
                return "Unknown flight " + trackNo.trim() + ". Please search again.";
            }
            if (seatsLeft(priced.flight, priced.date) < priced.adult + priced.child) {
                return "Flight " + priced.flight.airline + "-" + priced.flight.number + " on " + DATE.format(priced.date) + " has no seats left for this party.";
            }
            chosen.add(priced);
        }
        return chosen.isEmpty() ? "Please choose a flight." : null;
    }

    private static Map<String, Object> flightDetails(Priced priced) {
        Schedule s = priced.flight;
        return BackendServer.map("SrNo", priced.srNo, "GroupIndex", priced.groupIndex, "TrackNo", priced.trackNo, "AirlineCode", s.airline, "FlightNo", s.number,
                "FromAirportCode", s.from, "FromAirportName", AIRPORTS.get(s.from).name, "FromTerminal", s.fromTerminal,
                "ToAirportCode", s.to, "ToAirportName", AIRPORTS.get(s.to).name, "ToTerminal", s.toTerminal,
                "DepDate", DATE.format(priced.departs()), "DepTime", TIME.format(priced.departs()),
                "ArrDate", DATE.format(priced.arrives()), "ArrTime", TIME.format(priced.arrives()),
                "Stops", String.valueOf(s.stops), "TotalAmount", String.valueOf(priced.total()));
    }

    /** The ticket's flights; with amounts, those of the travellers still booked. */
    private static List<Object> fareDetails(Ticket ticket, boolean amounts) {
        List<Object> list = new ArrayList<>();
        for (Priced priced : ticket.flights) {
            Schedule s = priced.flight;
            Map<String, Object> flight = BackendServer.map("AirlineCode", s.airline, "FlightNo", s.number,
                    "FromAirportCode", s.from, "FromAirportName", AIRPORTS.get(s.from).name, "FromTerminal", s.fromTerminal,
                    "ToAirportCode", s.to, "ToAirportName", AIRPORTS.get(s.to).name, "ToTerminal", s.toTerminal,
                    "DepartureDate", DATE.format(priced.departs()), "DepartureTime", TIME.format(priced.departs()),
                    "ArrivalDate", DATE.format(priced.arrives()), "ArriveTime", TIME.format(priced.arrives()));
            if (amounts) {
                int total = 0, base = 0;
                for (Traveller t : ticket.travellers) {
                    if (!t.cancelled) {
                        total += priced.fare(t.type);
                        base += priced.baseFare(t.type);
                    }
                }
                flight.put("TotalFlightAmount", String.valueOf(total));
                flight.put("TotalFlightBaseFare", String.valueOf(base));
                flight.put("TotalFlightTax", String.valueOf(total - base));
            }
            list.add(flight);
        }
        return list;
    }

    private String newPnr() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String pnr;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append(letters.charAt(backend.random.nextInt(letters.length())));
            }
            pnr = sb.toString();
        } while (tickets.containsKey(pnr));
        return pnr;
    }

    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value == null ? "" : value.trim(), DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value == null ? "" : value.trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String error(String reply, String description) {
        return BackendServer.json(reply, BackendServer.map("Error", BackendServer.map("ErrorDescription", description)));
    }

    private static List<Object> errorList(String description) {
        List<Object> list = new ArrayList<>();
        list.add(BackendServer.map("ErrorDescription", description));
        return list;
    }

    private static String cancelError(String description) {
        return BackendServer.json("TicketCancelResponse", BackendServer.map("Error", BackendServer.map("ErrorDescription", description)));
    }
}
